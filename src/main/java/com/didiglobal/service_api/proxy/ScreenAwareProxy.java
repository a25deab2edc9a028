/*
 * Passes the screen-shown notification to a ScreenAware delegate, resolved once for a lazily built
 * shared instance. The notification is dropped silently when there is no delegate.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class ScreenAwareProxy implements ScreenAware {
    private final ScreenAware delegate;

    @Override
    public final void onScreenShown() {
        ScreenAware screenAware = this.delegate;
        if (screenAware != null) {
            screenAware.onScreenShown();
        }

    }

    private static final class InstanceHolder {
        static final ScreenAwareProxy INSTANCE;

        static {
            INSTANCE = new ScreenAwareProxy();
        }
    }

    private ScreenAwareProxy() {
        this.delegate = a_2.a(ScreenAware.class).a();
    }

    public static final ScreenAwareProxy getInstance() {
        return ScreenAwareProxy.InstanceHolder.INSTANCE;
    }
}
