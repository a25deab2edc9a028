/*
 * Copies status, sid, carpool flag and order id from an NOrderInfo into a new FilterOrder, or
 * returns null for a null input.
 */
package com.didiglobal.driver.collect;

import com.didiglobal.driver.order.filter.FilterOrder;
import com.didiglobal.driver.order.model.NOrderInfo;

public final class FilterOrderFactory {

    public static FilterOrder convert(NOrderInfo order) {
        FilterOrder res = order != null ? new FilterOrder() : null;
        if (res != null) {
            res.mStatus = order.mStatus;
            res.mSid = order.mSid;
            res.mIsCarPool = order.mIsCarPool;
            res.mOid = order.mOrderId;
        }

        return res;
    }

}
