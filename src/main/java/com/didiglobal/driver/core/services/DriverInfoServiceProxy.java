/*
 * Singleton, created on the first getInstance call through the Holder idiom, that forwards
 * getDriverInfo to the DriverInfoService loaded once through ServiceFactory. It returns null when
 * nothing was loaded.
 */
package com.didiglobal.driver.core.services;

import com.didichuxing.driver.sdk.location.NavLocationCache;
import com.didichuxing.foundation.services.ServiceFactory;

public final class DriverInfoServiceProxy implements DriverInfoService {

    public static final DriverInfoServiceProxy getInstance() {
        return Holder.INSTANCE;
    }

    private final DriverInfoService service;

    private DriverInfoServiceProxy() {
        service = ServiceFactory.load(DriverInfoService.class).get();
    }

    @Override
    public final NavLocationCache getDriverInfo() {
        // Callers must handle null here, because it is returned whenever no implementation was
        // loaded.
        return service != null ? service.getDriverInfo() : null;
    }

    private static final class Holder {

        static final DriverInfoServiceProxy INSTANCE = new DriverInfoServiceProxy();
    }
}
