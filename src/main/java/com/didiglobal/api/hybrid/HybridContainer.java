/*
 * Declares what a hybrid web container offers its page scripts and host: sharing with or without a
 * script callback, loading and reloading, invoking or dispatching into page scripts, setting the
 * title, going back, injecting script, URL override checks, and closing with an optional close
 * listener. Its one default method marks the host activity's result as RESULT_OK.
 */
package com.didiglobal.api.hybrid;

import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.container.BaseContainer;
import com.didiglobal.api.share.ShareModel;

import org.json.JSONObject;

/**
 * 提供给h5给客户端调用的方法, 允许客户端调用的方法，定义在此接口里。
 */
public interface HybridContainer extends BaseContainer {

    WebContext getWebContext();

    void setCloseCallback(Callback callback);

    void share(ShareModel shareModel);

    void shareWithCallback(ShareModel shareModel, JsCallback callback);

    void loadUrl2(String url);

    void sendResult(String onCollectInfo, int errorCode, String message);

    void invokeJs(JSONObject args);

    void invokeJsWithCallback(JSONObject args, JsCallback jsCallback);

    void reload2();

    void dispatchEvent(JSONObject args);

    void setTitle(String title);

    void goBack();

    void injectScript(String script);

    void close();

    boolean shouldOverrideUrl(String url);

    /** The page that opened this one for a result (request 1) reloads when this one closes. */
    default void reloadPreviousPage() {
        android.app.Activity activity = getActivity();
        // With no activity the call does nothing.
        if (activity != null) {
            activity.setResult(android.app.Activity.RESULT_OK);
        }
    }

    interface Callback {
        void onClose();
    }

}
