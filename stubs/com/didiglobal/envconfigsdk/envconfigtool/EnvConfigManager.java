/*
 * Stand-in for the maker's environment switcher (not served), which lets a tester point the app at
 * another server environment: getConfig gives the override of a key, here the system property
 * "envconfig.<key>", or the default when there is none.
 */
package com.didiglobal.envconfigsdk.envconfigtool;

public final class EnvConfigManager {

    private static final EnvConfigManager INSTANCE = new EnvConfigManager();

    private EnvConfigManager() {
    }

    public static EnvConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfig(String key, String defaultValue) {
        return System.getProperty("envconfig." + key, defaultValue);
    }
}
