package com.didiglobal.sdk.hummer;

import android.content.Context;

import com.didiglobal.sdk.hummer.cache.TrimmableMemoryCache;

/**
 * The app's Hummer set-up, once the application has given it (HummerInitializer): the bundle app,
 * its config key and option, the namespace and the bundle memory cache that the page loaders use.
 */
public final class HummerSdk {

    private static volatile HummerConfig config;

    private HummerSdk() {
    }

    public static void init(Context context, HummerConfig hummerConfig) {
        config = hummerConfig;
    }

    public static String getAppId() {
        return HummerConfig.getMaitAppId();
    }

    public static String getConfigKey() {
        return "";
    }

    public static String getConfigOption() {
        return "";
    }

    public static String getNamespace() {
        return HummerConfig.getNamespace();
    }

    /** Null before init, or when the cache is off. */
    public static TrimmableMemoryCache getMemoryCache() {
        HummerConfig current = config;
        return current == null ? null : current.memoryCache;
    }
}
