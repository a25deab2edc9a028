/*
 * Singleton that forwards identity queries to an IdentityProvider loaded through ServiceFactory,
 * and answers false, null or 0 when none was loaded.
 */
package com.didiglobal.driver.comp.driverinfo.provider;

import com.didichuxing.foundation.services.ServiceFactory;

public final class IdentityProxy implements IdentityProvider {


    private final IdentityProvider delegate;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static final class Holder {
        static final IdentityProxy instance = new IdentityProxy();
    }

    private IdentityProxy() {
        this.delegate = ServiceFactory.load(IdentityProvider.class).get();
    }

    public final static IdentityProxy getInstance() {
        return Holder.instance;
    }

    public final boolean isLoggedIn() {
        return delegate != null && delegate.isLoggedIn();
    }

    public final String getCurrentUid() {
        return delegate != null ? delegate.getCurrentUid() : null;
    }

    public final long getServerTime() {
        return delegate != null ? delegate.getServerTime() : 0L;
    }
}
