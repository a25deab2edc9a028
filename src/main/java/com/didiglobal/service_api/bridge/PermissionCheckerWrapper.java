/*
 * Singleton that forwards permission checks to the implementation ServiceFactory loaded once at
 * first use.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class PermissionCheckerWrapper implements PermissionChecker {

    private final PermissionChecker delegate;

    private PermissionCheckerWrapper() {
        delegate = ServiceFactory.load(PermissionChecker.class).get();
    }

    public static final PermissionCheckerWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final boolean check(String type, String version) {
        PermissionChecker delegate = this.delegate;
        // This fails closed: with no implementation every check returns false, whatever type and
        // version are given.
        return delegate != null && delegate.check(type, version);
    }

    private static final class InstanceHolder {
        static final PermissionCheckerWrapper INSTANCE = new PermissionCheckerWrapper();
    }
}
