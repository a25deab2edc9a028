/*
 * Reports a serial order as present when the broadcast order config holds a serial order id that
 * is neither null nor empty.
 */
package com.didiglobal.driver.gsui.c.g.broadorder;

import android.text.TextUtils;

import com.didiglobal.driver.driver_uni_business.uniapi.orderinfo.api.OrderInfoApi;
import com.didiglobal.driver.order.broad.BroadOrderConfig;

public final class BroadOrderCheckImpl implements OrderInfoApi {

    @Override
    public boolean isSerial() {
        return !TextUtils.isEmpty(BroadOrderConfig.getInstance().getSerialOrderId());
    }
}
