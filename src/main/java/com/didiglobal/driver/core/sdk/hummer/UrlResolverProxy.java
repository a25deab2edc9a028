/*
 * Singleton that passes resolve calls on to the UrlResolver implementation loaded from
 * ServiceFactory, and returns null when the loaded delegate is null. The holder class defers
 * creating the instance, and so loading the service, until the first getInstance call.
 */
package com.didiglobal.driver.core.sdk.hummer;

import com.didichuxing.foundation.services.ServiceFactory;

public final class UrlResolverProxy implements UrlResolver {

    private final UrlResolver delegate;

    private UrlResolverProxy() {
        delegate = ServiceFactory.load(UrlResolver.class).get();
    }

    public static final UrlResolverProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final String resolve(String url) {
        UrlResolver that = delegate;
        return that != null ? that.resolve(url) : null;
    }

    private static final class InstanceHolder {
        static final UrlResolverProxy INSTANCE = new UrlResolverProxy();
    }

}
