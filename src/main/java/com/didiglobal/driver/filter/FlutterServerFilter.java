/*
 * Rejects every order while the FlagUniNativeImpl flag is disabled, reporting
 * IsServerCanNotShowOrder and a non-broadcast event with from=5. Otherwise it lets the order
 * through and records an allow event. A null order is accepted: the events then carry a null id
 * and 0 for the serial and carpool fields.
 */
package com.didiglobal.driver.filter;

import android.app.Activity;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.biz_flutter.flag.impl.FlagUniNativeImpl;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.common.page.PageNames;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.OrderFilter;

public final class FlutterServerFilter implements OrderFilter<BroadOrder, Object> {

    /**
     * Written only on rejection and never reset in matches.
     */
    private DriverOrderFilterType filterType;

    @Override
    public boolean matches(BroadOrder order) {
        if (!FlagUniNativeImpl.Companion.getInstance().isEnabled()) {
            filterType = DriverOrderFilterType.DriverOrderFilterType_IsServerCanNotShowOrder;
            OrderFilterTracker.trackNonbroadcastReport(
                    PageNames.getPageNameFrom((Activity) BaseRawActivity.getTopActivity(), ActivityStackManager.getInstance().getTopActivity()),
                    order != null ? order.mOid : null, order != null ? order.mSerialOrder : 0, order != null ? order.mIsCarpoll : 0, 5
            );
            return true;
        }
        OrderFilterTracker.trackAllowSw(order != null ? order.mOid : null, order != null ? order.mSerialOrder : 0, order != null ? order.mIsCarpoll : 0);
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return filterType;
    }

    @Override
    public Object getResult() {
        return null;
    }
}
