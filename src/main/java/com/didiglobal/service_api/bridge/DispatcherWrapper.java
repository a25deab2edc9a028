/*
 * Singleton that forwards dispatch calls to the implementation ServiceFactory loaded once. When
 * none was found, dispatch silently drops the domain.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class DispatcherWrapper implements Dispatcher {

    private final Dispatcher delegate;

    private DispatcherWrapper() {
        // This is fetched during lazy holder initialization, so it runs at most once per process.
        delegate = ServiceFactory.load(Dispatcher.class).get();
    }

    public static final DispatcherWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void dispatch(String domain) {
        Dispatcher delegate = this.delegate;
        if (delegate != null) {
            delegate.dispatch(domain);
        }
    }

    private static final class InstanceHolder {
        static final DispatcherWrapper INSTANCE = new DispatcherWrapper();
    }
}
