/*
 * Wraps the registry-created HybridRouter in a lazily built singleton that asks ComponentRegistry,
 * on each call, whether the url argument is intercepted for this component. Each method checks
 * first, shows the registry's intercept message when blocked, and forwards only when the call is
 * not intercepted and a delegate exists; otherwise nothing happens and getWebActivity2 returns
 * null.
 */
package com.didiglobal.api.hybrid;

import android.content.Context;
import android.content.Intent;

import com.didiglobal.api.ComponentRegistry;
import com.didiglobal.component.ComponentId;

public final class HybridRouterProxy implements HybridRouter {

    /**
     * The holder class is initialized on the first getInstance call, so the proxy and its delegate
     * are created once, lazily, under the JVM's class-initialization lock.
     */
    private static final class SingletonHolder {
        static final HybridRouterProxy instance = new HybridRouterProxy();
    }

    public static final HybridRouterProxy getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Read from the ComponentId annotation on HybridRouter, giving "comp_hybrid"; this is the key
     * the registry uses for interception rules and messages.
     */
    private final String serviceName =
            HybridRouter.class.getAnnotation(ComponentId.class).componentName();

    /**
     * May be null, so every method checks it before forwarding.
     */
    private final HybridRouter delegate =
            ComponentRegistry.INSTANCE.createService(HybridRouter.class);

    private boolean checkAccess(String method, String param, Object value) {
        return ComponentRegistry.INSTANCE
                .isParamIntercepted(serviceName, method, param, value);
    }

    @Override
    public final void openWebView(Context context, java.lang.String url) {
        String method = "openWebView";
        String param = "url";
        Object value = url;
        boolean intercepted = checkAccess(method, param, value);

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.openWebView(context, url);
        }
    }

    @Override
    public final void openWebViewWithParam(Context context, java.lang.String url, java.lang.String extraParam) {
        // Both parameterized variants reuse the openWebView/url rule key, so one rule on a URL
        // blocks all three open methods.
        String method = "openWebView";
        String param = "url";
        Object value = url;
        boolean intercepted = checkAccess(method, param, value);

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.openWebViewWithParam(context, url, extraParam);
        }
    }

    @Override
    public final void openWebViewWithParams(Context context, java.lang.String url, java.lang.String extra, java.lang.String extraParam) {
        String method = "openWebView";
        String param = "url";
        Object value = url;
        boolean intercepted = checkAccess(method, param, value);

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.openWebViewWithParams(context, url, extra, extraParam);
        }
    }

    @Override
    public final android.content.Intent getWebActivity2(Context context, java.lang.String url) {
        // Checked under "getWebActivity" rather than the method's own name, so rules for this call
        // must use that key.
        String method = "getWebActivity";
        String param = "url";
        Object value = url;
        boolean intercepted = checkAccess(method, param, value);

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            return delegate.getWebActivity2(context, url);
        }

        return null;
    }

}
