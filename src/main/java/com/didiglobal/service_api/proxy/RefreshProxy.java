/*
 * Triggers refresh on a Refreshable delegate that is fixed when the shared instance is first
 * created. A missing delegate turns refresh into a silent no-op.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class RefreshProxy implements Refreshable {
    private final Refreshable delegate;

    @Override
    public final void refresh() {
        Refreshable refreshable = this.delegate;
        if (refreshable != null) {
            refreshable.refresh();
        }

    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        static final RefreshProxy INSTANCE;

        static {
            INSTANCE = new RefreshProxy();
        }
    }

    private RefreshProxy() {
        this.delegate = a_2.a(Refreshable.class).a();
    }

    public static final RefreshProxy getInstance() {
        return RefreshProxy.InstanceHolder.INSTANCE;
    }
}
