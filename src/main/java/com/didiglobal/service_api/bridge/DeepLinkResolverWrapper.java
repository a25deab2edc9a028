/*
 * Singleton over the DeepLinkResolver implementation loaded once from ServiceFactory. Both
 * conversions return a null Uri when no implementation was found, so callers must null-check
 * before use.
 */
package com.didiglobal.service_api.bridge;

import android.net.Uri;

import com.didichuxing.foundation.services.ServiceFactory;

public final class DeepLinkResolverWrapper implements DeepLinkResolver {

    private final DeepLinkResolver delegate;

    private DeepLinkResolverWrapper() {
        // This is looked up on the first getInstance call, and the holder class makes it happen a
        // single time across threads.
        delegate = ServiceFactory.load(DeepLinkResolver.class).get();
    }

    public static final DeepLinkResolverWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final Uri toUri(String path) {
        DeepLinkResolver delegate = this.delegate;
        return delegate != null ? delegate.toUri(path) : null;
    }

    @Override
    public final Uri toShareUri(String path) {
        DeepLinkResolver delegate = this.delegate;
        return delegate != null ? delegate.toShareUri(path) : null;
    }

    private static final class InstanceHolder {
        static final DeepLinkResolverWrapper INSTANCE = new DeepLinkResolverWrapper();
    }
}
