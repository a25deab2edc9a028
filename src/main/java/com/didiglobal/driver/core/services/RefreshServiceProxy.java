/*
 * Singleton that forwards refresh to the RefreshService ServiceFactory loads once, on the first
 * getInstance call through Holder. When that service is null, refresh does nothing.
 */
package com.didiglobal.driver.core.services;

import com.didichuxing.foundation.services.ServiceFactory;

public final class RefreshServiceProxy implements RefreshService {

    public static final RefreshServiceProxy getInstance() {
        return Holder.INSTANCE;
    }

    private final RefreshService service;

    private RefreshServiceProxy() {
        service = ServiceFactory.load(RefreshService.class).get();
    }

    @Override
    public final void refresh() {
        if (service != null) {
            service.refresh();
        }
    }

    private static final class Holder {

        static final RefreshServiceProxy INSTANCE = new RefreshServiceProxy();
    }
}
