/*
 * Forwards navigate calls to the Router implementation that ServiceFactory loads, held by a lazy
 * singleton. The holder class is initialised on the first getInstance call, which performs the
 * load.
 */
package com.didiglobal.driver.core.support.router;

import com.didichuxing.foundation.services.ServiceFactory;

public final class RouterProxy implements Router {

    private final Router delegate;

    private RouterProxy() {
        delegate = ServiceFactory.load(Router.class)
                .get();
    }

    public static final RouterProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }


    @Override
    public final void navigate(final String route) {
        Router router = this.delegate;
        // With no loaded implementation the call does nothing.
        if (router != null) {
            router.navigate(route);
        }
    }

    private static final class SingletonHolder {
        static final RouterProxy INSTANCE = new RouterProxy();
    }
}
