/*
 * Singleton that forwards start to the implementation ServiceFactory loaded once on first use.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class StartableWrapper implements Startable {

    private final Startable delegate;

    private StartableWrapper() {
        delegate = ServiceFactory.load(Startable.class).get();
    }

    public static final StartableWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void start() {
        Startable delegate = this.delegate;
        if (delegate != null) {
            // Repeated calls are passed on each time, since this class tracks no started state.
            // Calls are ignored when no implementation exists.
            delegate.start();
        }
    }

    private static final class InstanceHolder {
        static final StartableWrapper INSTANCE = new StartableWrapper();
    }
}
