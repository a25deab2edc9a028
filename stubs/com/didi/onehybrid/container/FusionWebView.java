/*
 * Stand-in for the hybrid library's web view (maker's hybrid library, not served): a plain
 * WebView that makes each exported bridge module once for the page, for the container that hosts
 * the view (the fragment that handles its UI updates, else its context).
 */
package com.didi.onehybrid.container;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView {

    private final Map<Class<?>, Object> exportModules = new HashMap<>();
    private final com.didi.onehybrid.bridge.JavascriptBridge javascriptBridge = new com.didi.onehybrid.bridge.JavascriptBridge(this);
    private UpdateUIHandler updateUIHandler;

    public FusionWebView(Context context) {
        super(context);
    }

    public FusionWebView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public FusionWebView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** This page's instance of the module, or null when the view has no container or the module takes another one. */
    public Object getExportModule(Class<?> moduleClass) {
        Object module = exportModules.get(moduleClass);
        Object container = updateUIHandler instanceof WebViewContainer ? updateUIHandler : getContext();
        if (module != null || !(container instanceof WebViewContainer)) {
            return module;
        }
        for (Constructor<?> constructor : moduleClass.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 1 && parameters[0].isInstance(container)) {
                try {
                    module = constructor.newInstance(container);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
                exportModules.put(moduleClass, module);
                break;
            }
        }
        return module;
    }

    /** getExportModule, under the short name part of the code uses. */
    public Object a(Class<?> moduleClass) {
        return getExportModule(moduleClass);
    }

    public com.didi.onehybrid.bridge.JavascriptBridge getJavascriptBridge() {
        return javascriptBridge;
    }

    public void setUpdateUIHandler(UpdateUIHandler handler) {
        updateUIHandler = handler;
    }

    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }

    /** The hosting screen came to the front: the page runs again. */
    public void onActivityStart() {
        onResume();
    }

    /** The hosting screen went to the back: the page pauses. */
    public void onActivityStop() {
        onPause();
    }

    public void destroyWebView() {
        exportModules.clear();
        destroy();
    }
}
