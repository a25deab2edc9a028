/*
 * Holds one process-wide tracking proxy in a static field. trackEvent forwards to that proxy and
 * drops events silently while no proxy has been set, or after it has been set to null.
 */
package com.didi.payment.base.proxy;

import java.util.Map;

public class FireBaseProxyHolder {

    private static IFireBaseProxy sProxy;

    public static IFireBaseProxy getProxy() {
        return sProxy;
    }

    public static void setProxy(IFireBaseProxy proxy) {
        sProxy = proxy;
    }

    public static void trackEvent(String key, Map<String, Object> params) {
        if (sProxy != null) {
            sProxy.trackEvent(key, params);
        }
    }

    public interface IFireBaseProxy {
        void trackEvent(String key, Map<String, Object> params);
    }
}
