/*
 * Singleton that returns the extra-info map from the implementation ServiceFactory loaded on first
 * use, or null when there is none.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.Map;

public final class ExtraInfoProviderWrapper implements ExtraInfoProvider {

    private final ExtraInfoProvider delegate;

    private ExtraInfoProviderWrapper() {
        delegate = ServiceFactory.load(ExtraInfoProvider.class).get();
    }

    public static final ExtraInfoProviderWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final Map<String, Object> getExtraInfo() {
        ExtraInfoProvider delegate = this.delegate;
        // The result is null rather than an empty map when no implementation was loaded, so
        // callers must check before reading entries.
        return delegate != null ? delegate.getExtraInfo() : null;
    }

    private static final class InstanceHolder {
        static final ExtraInfoProviderWrapper INSTANCE = new ExtraInfoProviderWrapper();
    }
}
