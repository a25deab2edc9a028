/*
 * Exposes share actions to hybrid pages, each JsMethod2 name mapping a JavaScript call to
 * ShareServiceProxy. The WeChat and SMS methods pull individual fields from the parameters and
 * only share when the host activity is a FragmentActivity. The remaining channels hand the whole
 * parameter object, with a channel key, to shareViaChannel. None of the methods invokes its
 * callback.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.bridge.JsMethod2;
import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.container.HybridContainer;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.api.share.ShareServiceProxy;

import org.json.JSONObject;

public class ShareModule extends AbstractHybridModule {

    public ShareModule(HybridContainer container) {
        super(container);
    }

    @JsMethod2(value = "shareWeixinAppmsg")
    public void shareToWechat(JSONObject params, JsCallback callback) {
        // Null parameters end the call silently; no callback is sent.
        if (params == null) {
            return;
        }

        // Missing fields become empty strings, so the share service never receives null here.
        String title = params.optString("title", "");
        String content = params.optString("descript", "");
        String url = params.optString("url", "");
        String imageUrl = params.optString("imageUrl", "");
        boolean isFriendCircle = params.optBoolean("isFriendCircle", false);

        if (getActivity() instanceof FragmentActivity) {
            // isFriendCircle selects the channel key, e.g. true gives "shareWXMOMENTS" and false
            // gives "shareWX".
            ShareServiceProxy.getInstance().shareChannel((FragmentActivity) getActivity(), title, content, url,
                imageUrl, isFriendCircle ? "shareWXMOMENTS" : "shareWX");
        }
    }

    /**
     * Both JavaScript names reach this one method.
     */
    @JsMethod2(value = {"shareSMS", "shareMessage"})
    public void shareToSms(JSONObject params, JsCallback callback) {
        if (params == null) {
            return;
        }

        // optString without a default returns "" for a missing key.
        String phone = params.optString("phone");
        String content = params.optString("content");
        if (getActivity() instanceof FragmentActivity) {
            ShareServiceProxy.getInstance().shareSms((FragmentActivity) getActivity(), phone, content);
        }
    }

    @JsMethod2(value = "shareWhatsApp")
    public void shareToWhatsapp(JSONObject params, JsCallback callback) {
        // Unlike the WeChat and SMS methods, params is passed unchecked, including when it is
        // null.
        ShareServiceProxy.getInstance()
                .shareViaChannel(getActivity(), params, "shareWhatsApp");

    }

    @JsMethod2(value = "shareFacebook")
    public void shareToFacebook(JSONObject params, JsCallback callback) {
        ShareServiceProxy.getInstance()
                .shareViaChannel(getActivity(), params, "shareFacebook");
    }

    @JsMethod2(value = "shareTwitter")
    public void shareToTwitter(JSONObject params, JsCallback callback) {
        ShareServiceProxy.getInstance()
                .shareViaChannel(getActivity(), params, "shareTwitter");
    }

    @JsMethod2(value = "shareEmail")
    public void shareToEmail(JSONObject params, JsCallback callback) {
        ShareServiceProxy.getInstance()
                .shareViaChannel(getActivity(), params, "shareEmail");

    }

    @JsMethod2(value = "shareLine")
    public void shareToLine(JSONObject params, JsCallback callback) {
        ShareServiceProxy.getInstance()
                .shareViaChannel(getActivity(), params, "shareLine");
    }

    @JsMethod2(value = "shareVK")
    public void shareToVK(JSONObject params, JsCallback callback) {
        ShareServiceProxy.getInstance()
                .shareViaChannel(getActivity(), params, "shareVK");
    }

}
