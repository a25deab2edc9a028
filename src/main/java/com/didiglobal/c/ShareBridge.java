/*
 * Implements the share service by forwarding every call to ShareHelper and turning the string
 * channel names that callers pass into SharePlatform values through parseSharePlatform. Only
 * shareChannel and shareViaChannel go through that lookup; shareSms always targets the system
 * message platform, and both popup methods end in ShareHelper.share, with showSharePopup supplying
 * a null callback.
 */
package com.didiglobal.c;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didiglobal.api.share.ShareModel;
import com.didiglobal.api.share.ShareService;

import org.json.JSONObject;

import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public final class ShareBridge implements ShareService {

    @Override
    public void shareSms(FragmentActivity context, String phone, String message) {
        ShareHelper.sendSms(context, phone, message);
    }

    @Override
    public void shareChannel(FragmentActivity context, String title, String content, String url, String icon, String channel) {
        // A null or unrecognised channel reaches ShareHelper as SharePlatform.UNKNOWN, not as
        // null, so the share is still launched.
        ShareHelper.shareToPlatform(context, title, content, url, icon, parseSharePlatform(channel));
    }

    /**
     * 分享到指定平台
     *
     * @param context
     * @param data    type: 渠道透传分享数据。json 对象包含 title content url icon 字段
     * @param channel type: 分享渠道，映射 SharePlatform
     */
    @Override
    public void shareViaChannel(Context context, JSONObject data, String channel) {
        // ShareHelper.shareJson only drops a null platform, so an unknown channel name still
        // reaches the launcher as UNKNOWN.
        ShareHelper.shareJson(context, data, parseSharePlatform(channel));
    }

    @Override
    public void showSharePopup(FragmentActivity context, ShareModel model) {
        // With a null callback, ShareHelper still builds each result object but has nowhere to
        // deliver it.
        showSharePopupWithCallback(context, model, null);
    }

    @Override
    public void showSharePopupWithCallback(FragmentActivity context, ShareModel model, JsCallback callback) {
        ShareHelper.share(context, model, callback);
    }

    /**
     * Matching is exact and case-sensitive: "shareSMS" and "shareMessage" both give
     * SYSTEM_MESSAGE, while "ShareFacebook" or null gives UNKNOWN. ShareHelper.collectChannels
     * switches on the same strings, so a new channel must be added in both places.
     */
    private SharePlatform parseSharePlatform(String channel) {
        if (channel != null) {
            switch (channel) {
                case "shareFacebook":
                    return SharePlatform.FACEBOOK_PLATFORM;
                case "shareWhatsApp":
                    return SharePlatform.WHATSAPP_PLATFORM;
                case "shareLine":
                    return SharePlatform.LINE_PLATFORM;
                case "shareTwitter":
                    return SharePlatform.TWITTER_PLATFORM;
                case "shareVK":
                    return SharePlatform.VK_PLATFORM;
                case "shareEmail":
                    return SharePlatform.EMAIL_PLATFORM;
                case "copyLink":
                    return SharePlatform.COPY_LINK_PLATFORM;
                case "shareMessage":
                case "shareSMS":
                    return SharePlatform.SYSTEM_MESSAGE;
            }
        }

        return SharePlatform.UNKNOWN;
    }

}
