/*
 * Stand-in for the maker's mobile services bridge (not served): the implementation of a service for
 * one vendor, found among the service's registered providers by the vendor prefix of its class
 * name (GMSTokenOperation for "GMS"); null when none is registered.
 */
package com.didi.sdk.ms.common.utils;

import com.didichuxing.foundation.services.ServiceFactory;

public final class ServiceUtil {

    private ServiceUtil() {
    }

    public static <T> T getServiceImp(Class<T> service, String vendor) {
        for (T implementation : ServiceFactory.load(service)) {
            if (implementation != null && implementation.getClass().getSimpleName().startsWith(vendor)) {
                return implementation;
            }
        }
        return null;
    }
}
