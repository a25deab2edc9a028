/*
 * Lazily created singleton holding a ContextStringProvider. The nested holder class is initialized
 * on the first getInstance call, and JVM class initialization creates the instance exactly once.
 */
package com.didi.sdk.provider;

public class ProviderRegistry {

    private ProviderRegistry(){

    }

    public static final ProviderRegistry getInstance(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        private static final ProviderRegistry instance = new ProviderRegistry();
    }

    private ContextStringProvider provider;

    public ContextStringProvider getProvider() {
        return provider;
    }
}
