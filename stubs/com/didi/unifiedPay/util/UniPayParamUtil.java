/*
 * Stand-in for the unified payment SDK's settings (the maker's library, not served): the hook that
 * localises the SDK's screens' resources, which the host hands in.
 */
package com.didi.unifiedPay.util;

public final class UniPayParamUtil {

    /** Updates the resources of the context that it is handed (typed Object by the SDK). */
    public interface IResourceConfiguration {
        void updateConfiguration(Object context);
    }

    private static IResourceConfiguration resourceConfiguration;

    private UniPayParamUtil() {
    }

    public static void setResourceConfiguration(IResourceConfiguration configuration) {
        resourceConfiguration = configuration;
    }

    public static IResourceConfiguration getResourceConfiguration() {
        return resourceConfiguration;
    }
}
