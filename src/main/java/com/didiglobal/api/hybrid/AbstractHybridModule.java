/*
 * Base class for hybrid bridge modules bound to a web view container. The constructor resolves a
 * HybridContainer from the container, its activity or its UI handler, and otherwise wraps the
 * container in a mostly no-op adapter, so the held container is never null. invoke looks up an
 * exported bridge method by action name, first in static caches shared by all instances and then
 * across ExportModuleRegistry. It then calls that method by reflection on the module instance that
 * the web view holds, choosing the arguments from the method's parameter types.
 */
package com.didiglobal.api.hybrid;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.container.WebViewContainer;
import com.didi.onehybrid.jsbridge.ExportModuleInfo;
import com.didi.onehybrid.jsbridge.ExportModuleRegistry;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsMethod2;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.share.ShareModel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class AbstractHybridModule extends BaseHybridModule {

    // Resolved exported method and its module class, keyed by action name
    private static final Map<String, Method> EXPORTED_INTERFACES = new ConcurrentHashMap<>();
    /**
     * Filled together with EXPORTED_INTERFACES on the first successful lookup of a name and never
     * cleared, so later calls for that name skip the registry scan.
     */
    private static final Map<String, Class<?>> EXPORTED_MODULES = new ConcurrentHashMap<>();

    private final Activity mActivity;
    /**
     * Set from asHybridContainer, which falls back to an adapter, so this is never null after
     * construction.
     */
    private final HybridContainer mHybridContainer;

    public AbstractHybridModule(WebViewContainer container) {
        super(container);
        mActivity = container.getActivity();
        mHybridContainer = asHybridContainer(container);
    }

    /**
     * Checks run in order: the container itself, then its activity, then its UI handler, and the
     * first one that implements HybridContainer wins. If none matches, a ContainerAdapter wraps
     * the container.
     */
    private static HybridContainer asHybridContainer(WebViewContainer container) {
        if (container instanceof HybridContainer) {
            return (HybridContainer) container;
        }
        if (container.getActivity() instanceof HybridContainer) {
            return (HybridContainer) container.getActivity();
        }
        if (container.getUpdateUIHandler() instanceof HybridContainer) {
            return (HybridContainer) container.getUpdateUIHandler();
        }
        return new ContainerAdapter(container);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public HybridContainer getHybridContainer() {
        return mHybridContainer;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends BaseHybridModule> T require(Class<T> clazz) {
        return (T) mHybridContainer.getWebView().getExportModule(clazz);
    }

    /**
     * Returns the exported method's result, or null when no method matches the name or when the
     * call fails. A cached entry is used only if both maps hold the name. Otherwise every
     * registered module is scanned, and the first matching method is cached and called.
     */
    protected final Object invoke(String methodName, JSONObject params, JsCallback callback) {
        if(EXPORTED_INTERFACES.containsKey(methodName) && EXPORTED_MODULES.containsKey(methodName)) {
            return invoke(EXPORTED_MODULES.get(methodName), EXPORTED_INTERFACES.get(methodName), params, callback);
        }

        for (Map.Entry<String, ExportModuleInfo> entry : ExportModuleRegistry.exportModules.entrySet()) {
            ExportModuleInfo moduleInfo = entry.getValue();
            Method exportedMethod = moduleInfo.getExportMethod(methodName);
            if (exportedMethod == null) {
                continue;
            }

            JsMethod2 jsMethod = exportedMethod.getAnnotation(JsMethod2.class);
            // A method that the module info returns is accepted only if its JsMethod2 annotation
            // lists this exact name; otherwise the scan moves on to the next module.
            if (jsMethod != null && Arrays.asList(jsMethod.value()).contains(methodName)) {
                Class<?> exportedModule = moduleInfo.getExportClass();
                EXPORTED_INTERFACES.put(methodName, exportedMethod);
                EXPORTED_MODULES.put(methodName, exportedModule);
                return invoke(exportedModule, exportedMethod, params, callback);
            }
        }

        return null;
    }

    /**
     * Supports four parameter shapes: (), (JSONObject), (JsCallback) and (JSONObject, JsCallback).
     * For example, a method taking only a JsCallback receives the callback and the params are
     * dropped. Any other shape raises NoSuchMethodException, which is logged like every other
     * failure, so callers see null both for failures and for void methods.
     */
    protected final Object invoke(Class<?> exportedModule, Method exportedMethod, JSONObject params, JsCallback callback) {
        // The module instance is fetched from the web view on every call rather than cached
        // alongside the method.
        Object module = mHybridContainer.getWebView().getExportModule(exportedModule);
        Class<?>[] clazzes = exportedMethod.getParameterTypes();
        try {
            if (null == clazzes || 0 == clazzes.length) {
                return exportedMethod.invoke(module);
            } else if (1 == clazzes.length) {
                if (JSONObject.class.equals(clazzes[0])) {
                    return exportedMethod.invoke(module, params);
                } else if (JsCallback.class.equals(clazzes[0])) {
                    return exportedMethod.invoke(module, callback);
                } else {
                    throw new NoSuchMethodException(exportedMethod.toString());
                }
            } else if (2 == clazzes.length) {
                if (JSONObject.class.equals(clazzes[0]) && JsCallback.class.equals(clazzes[1])) {
                    return exportedMethod.invoke(module, params, callback);
                } else {
                    throw new NoSuchMethodException(exportedMethod.toString());
                }
            } else {
                throw new NoSuchMethodException(exportedMethod.toString());
            }
        } catch (Throwable error) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(error));
        }
        return null;
    }

    /**
     * Used when no HybridContainer can be found. It forwards getActivity, getWebView and
     * getUpdateUIHandler to the wrapped container, makes every other action a no-op, and
     * shouldOverrideUrl answers false.
     */
    private static final class ContainerAdapter implements HybridContainer, FileChooserCallback {
        final WebViewContainer container;
        final HybridModel model;

        public ContainerAdapter(WebViewContainer container) {
            this.container = container;
            // An empty Builder has no URL or params, so build skips all URL rewriting and yields a
            // model with null strings and false flags.
            this.model = new HybridModel.Builder().build();
        }

        @Override
        public WebContext getWebContext() {
            // Creates a new WebContext on each call, built from the current web view and this
            // adapter.
            return new WebContext(getWebView(), this);
        }

        @Override
        public void share(ShareModel shareModel) {

        }

        @Override
        public void shareWithCallback(ShareModel shareModel, JsCallback jsCallback) {

        }

        @Override
        public void loadUrl2(String str) {

        }

        @Override
        public void sendResult(String str, int i, String str2) {

        }

        @Override
        public void invokeJs(JSONObject jSONObject) {

        }

        @Override
        public void invokeJsWithCallback(JSONObject jSONObject, JsCallback jsCallback) {

        }

        @Override
        public void reload2() {

        }

        @Override
        public void setTitle(String str) {

        }

        @Override
        public void setCloseCallback(Callback closeCallback) {

        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            return false;
        }

        @Override
        public Activity getActivity() {
            return container.getActivity();
        }

        @Override
        public FusionWebView getWebView() {
            return container.getWebView();
        }

        @Override
        public UpdateUIHandler getUpdateUIHandler() {
            return container.getUpdateUIHandler();
        }

        @Override
        public void dispatchEvent(JSONObject jSONObject) {

        }

        @Override
        public void goBack() {

        }

        @Override
        public void onShowFileChooser(WebView paramWebView, ValueCallback<Uri[]> paramValueCallback, ImageCaptureHandler imageCaptureHandler) {

        }

        @Override
        public void injectScript(String url) {

        }

        @Override
        public void close() {

        }
    }
}
