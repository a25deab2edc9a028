/*
 * Rejects every order while the shared static flag is false, reporting OnOrderShowing; the
 * argument is ignored.
 */
package com.didiglobal.driver.filter;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.order.filter.OrderFilter;

@AutoRegister
public class OrderPullingFilter implements OrderFilter {

    /**
     * Volatile so a write from one thread becomes visible to the filtering thread without locking.
     * The default true lets orders pass.
     */
    public static volatile boolean enabled = true;

    @Override
    public boolean matches(Object o) {
        return !enabled;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        // Logs on every call, including calls made after matches returned false.
        DriverLogger.getInstance().logFile2("there is order pulling.");
        return DriverOrderFilterType.DriverOrderFilterType_OnOrderShowing;
    }

    @Override
    public Object getResult() {
        return null;
    }

}
