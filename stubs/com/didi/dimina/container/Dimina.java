/*
 * Stand-in for the maker's mini program engine's entry (com.didi.dimina.container.Dimina, not
 * served): its config's remote parameters, which are the app's toggles here (ApolloSdk).
 */
package com.didi.dimina.container;

import com.didichuxing.apollo.sdk.ApolloSdk;

public final class Dimina {

    private static final Config CONFIG = new Config();

    private Dimina() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        private final AdapterConfig adapterConfig = new AdapterConfig();

        public AdapterConfig getAdapterConfig() {
            return adapterConfig;
        }
    }

    public static final class AdapterConfig {
        private final ConfigAdapter configAdapter = new ConfigAdapter();

        public ConfigAdapter getConfigAdapter() {
            return configAdapter;
        }
    }

    /** A parameter of a remote toggle; the default while the toggle is off or lacks it. */
    public static final class ConfigAdapter {
        public <T> T getValue(String toggle, String key, T defaultValue) {
            if (!ApolloSdk.getToggle(toggle).allow()) {
                return defaultValue;
            }
            return ApolloSdk.getToggle(toggle).getParams().getValue(key, defaultValue);
        }
    }
}
