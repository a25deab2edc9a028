/*
 * Rejects an incoming order based on the driver's current state, checking global flags in a fixed
 * sequence and stopping at the first one that applies. matches stores the rejection reason in
 * orderFilterType, and getFilterType returns it. Call them in that order on the same instance. The
 * order argument is never inspected.
 */
package com.didiglobal.driver.filter;

import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.driver.order.filter.OrderFilter;
import com.didiglobal.service_api.proxy.NetworkProxy;
import com.didiglobal.service_api.proxy.SettingsProxy;

public class CarStatusFilter implements OrderFilter {

    private DriverOrderFilterType orderFilterType;

    @Override
    public boolean matches(Object o) {
        // Cleared first so that a pass (false) leaves getFilterType returning null rather than the
        // previous order's reason.
        orderFilterType = null;

        // The order of checks decides the reported type. For example, when the switch is off and
        // isLoggedIn is also true, Offline is reported, not OnOrderShowing.
        if (!SwitchController.getInstance().isEnabled()) {
            DriverLogger.getInstance().logFile2("CarStatusFilter Order discard IsOnline is false.");
            SettingsProxy.getInstance().hasFlag(0);
            orderFilterType = DriverOrderFilterType.DriverOrderFilterType_Offline;
            return true;
        }

        if (SettingsProxy.getInstance().isLocked()) {
            DriverLogger.getInstance().logFile2("CarStatusFilter Order discard while is now endoff.");
            orderFilterType = DriverOrderFilterType.DriverOrderFilterType_Offline;
            return true;
        }

        // 本地有订单
        if (AppInfoProxy.getInstance().isLoggedIn()) {
            DriverLogger.getInstance().logFile2("CarStatusFilter Order discard while there is active order.");
            orderFilterType = DriverOrderFilterType.DriverOrderFilterType_OnOrderShowing;
            return true;
        }
        // This check and the next both report OnSettingMode, so only the log line tells them
        // apart.
        if (NetworkProxy.getInstance().isEnabled()) {
            DriverLogger.getInstance().logFile2("CarStatusFilter Order discard while change order settings.");
            orderFilterType = DriverOrderFilterType.DriverOrderFilterType_OnSettingMode;
            return true;
        }

        if (SettingsProxy.getInstance().isEnabled()) {
            DriverLogger.getInstance().logFile2("CarStatusFilter Order discard when view show endoffintervene.");
            orderFilterType = DriverOrderFilterType.DriverOrderFilterType_OnSettingMode;
            return true;
        }
        return false;
    }


    @Override
    public DriverOrderFilterType getFilterType() {
        return orderFilterType;
    }

    @Override
    public Object getResult() {
        return null;
    }

}
