/*
 * Stand-in for the unified payment SDK's registry of params providers (the maker's library, not
 * served): it keeps the providers that the host registers, for the SDK's requests.
 */
package com.didi.sdk.pay.provider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ParamsProviderRegistry {

    private static final ParamsProviderRegistry INSTANCE = new ParamsProviderRegistry();

    private final List<IParamsProvider> providers = new CopyOnWriteArrayList<>();

    private ParamsProviderRegistry() {
    }

    public static ParamsProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(IParamsProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public List<IParamsProvider> getProviders() {
        return providers;
    }
}
