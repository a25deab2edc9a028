/*
 * Singleton wrapper that loads a Refreshable through ServiceFactory once, via the lazy holder
 * class, and forwards refresh to it. If nothing was loaded, refresh does nothing and raises no
 * error.
 */
package com.didiglobal.service_api.toggle2;

import com.didichuxing.foundation.services.ServiceFactory;

public final class RefreshManager implements Refreshable {

    private final Refreshable service;

    private static final class RefreshHolder {
        static final RefreshManager INSTANCE = new RefreshManager();
    }

    private RefreshManager() {
        service = ServiceFactory.load(Refreshable.class).get();
    }

    public static final RefreshManager getInstance() {
        return RefreshHolder.INSTANCE;
    }

    @Override
    public final void refresh() {
        if (service != null) {
            service.refresh();
        }
    }
}
