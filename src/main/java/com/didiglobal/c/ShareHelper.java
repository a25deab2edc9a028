/*
 * Builds OneKeyShareInfo objects and hands them to ShareLauncher, either one info for a single
 * platform or a list for the multi-channel popup. The single-platform paths fill the info from
 * plain strings or from a JSON object. The popup path turns a ShareModel's channel list into infos
 * through collectChannels, which sends each entry to addPlatformData or addSmsData. It then sends
 * each completion, error or cancel to the JsCallback as a small JSON object from reportResult. No
 * state is kept between calls apart from the static result codes.
 */
package com.didiglobal.c;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onekeyshare.wrapper.ShareLauncher;
import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didiglobal.api.share.ShareModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareHelper {
    // 分享结果
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_ERROR = 1;
    public static int RESULT_CANCEL = 2;

    /**
     * 调用系统通用分享入口分享信息
     *
     * @param context
     * @param phone
     * @param message
     */
    public static void sendSms(FragmentActivity context, String phone, String message) {
        // Only phone, message and platform are set; no listener is passed, so the outcome of this
        // share is never reported.
        OneKeyShareInfo oneKeyShareInfo = new OneKeyShareInfo();
        oneKeyShareInfo.phone = phone;
        oneKeyShareInfo.smsMessage = message;
        oneKeyShareInfo.platform = SharePlatform.SYSTEM_MESSAGE;
        ShareLauncher.share(context, oneKeyShareInfo, null);
    }

    /**
     * 分享指定平台
     *
     * @param context
     * @param title
     * @param content
     * @param url
     * @param icon
     * @param platform 参考SharePlatform
     */
    public static void shareToPlatform(FragmentActivity context,
                                       String title, String content, String url, String icon, SharePlatform platform) {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.title = title;
        info.content = content;
        info.url = url;
        info.imageUrl = icon;
        info.platform = platform;
        // Fields are copied as given, so null arguments stay null in the info; no listener is
        // passed and no result is reported.
        ShareLauncher.share(context, info, null);
    }

    /**
     * 分享指定平台, backend data
     *
     * @param context
     * @param json
     * @param platform
     */
    public static void shareJson(Context context, JSONObject json, SharePlatform platform) {
        // A null JSON object or null platform returns without sharing; UNKNOWN is not null and
        // passes this check.
        if (json == null || platform == null) {
            return;
        }
        OneKeyShareInfo info = new OneKeyShareInfo();
        // optString returns an empty string for a missing key, so absent fields become "" here,
        // unlike shareToPlatform where they stay null.
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.url = json.optString("url");
        info.imageUrl = json.optString("icon");
        info.platform = platform;
        // Every listener method is empty, so start, completion, error and cancel are received and
        // ignored.
        ShareLauncher.share(context, info, new ShareCallback.DetailListener() {
            @Override
            public void onComplete(SharePlatform platform) {

            }

            @Override
            public void onError(SharePlatform platform) {

            }

            @Override
            public void onCancel(SharePlatform platform) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 分享全部渠道
     *
     * @param context
     * @param model
     * @param callback
     */
    public static void share(FragmentActivity context, ShareModel model, JsCallback callback) {
        // A null model or an empty channel list leaves this list empty, and the launcher is still
        // called with it.
        ArrayList<OneKeyShareInfo> shareInfos = new ArrayList<>();
        // channel and channel data
        if (model == null || model.channelModels == null || model.channelModels.size() <= 0) {
            // do nothing
        } else {
            collectChannels(model, shareInfos);
        }

        JSONObject data = new JSONObject();
        ShareLauncher.share(context, shareInfos, new ShareCallback.ShareListener() {
            @Override
            public void onComplete(SharePlatform platform) {
                // The channel reported to JavaScript is the platform's platformName(), not the
                // original channel string such as "shareFacebook".
                reportResult(platform.platformName(), RESULT_SUCCESS, callback);
            }

            @Override
            public void onError(SharePlatform platform) {
                reportResult(platform.platformName(), RESULT_ERROR, callback);
            }

            @Override
            public void onCancel(SharePlatform platform) {
                reportResult(platform.platformName(), RESULT_CANCEL, callback);
            }
        });
    }

    /**
     * 返回分享结果
     *
     * @param platform 平台
     * @param result   结果
     * @param callback 回调
     */
    private static void reportResult(String platform, int result, JsCallback callback) {
        // For a cancel this gives {"share_result": 2, "channel": <platform name>}. If a put
        // throws, the exception is ignored and whatever was already added is still sent.
        JSONObject data = new JSONObject();
        try {
            // 分享结果状态
            data.put("share_result", result);
            // 渠道
            data.put("channel", platform);
        } catch (JSONException e) {
            // do nothing
        }
        // showSharePopup passes a null callback, in which case the result is built and dropped.
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    //---------------------------------------------------------------------
    // 收集渠道数据
    // ---------------------------------------------------------------------
    private static void collectChannels(ShareModel response, ArrayList<OneKeyShareInfo> shareInfos) {
        // Repeats the caller's checks so this method can be called on its own without a null list
        // or model.
        if (shareInfos == null || response == null)
            return;
        List<ShareModel.ChannelModel> channelModels = response.channelModels;
        if (channelModels == null || channelModels.size() <= 0) {
            return;
        }

        // Infos are added in the order of channelModels. An entry with an empty type, null data or
        // an unmatched type is skipped silently. Repeated types produce repeated entries.
        for (ShareModel.ChannelModel model : channelModels) {
            if (!TextUtils.isEmpty(model.type) && null != model.data) {
                switch (model.type) {
                    case "shareFacebook":
                        addPlatformData(model.data, shareInfos, SharePlatform.FACEBOOK_PLATFORM);
                        break;
                    case "shareLine":
                        addPlatformData(model.data, shareInfos, SharePlatform.LINE_PLATFORM);
                        break;
                    case "shareWhatsApp":
                        addPlatformData(model.data, shareInfos, SharePlatform.WHATSAPP_PLATFORM);
                        break;
                    case "shareTwitter":
                        addPlatformData(model.data, shareInfos, SharePlatform.TWITTER_PLATFORM);
                        break;

                    case "shareVK":
                        addPlatformData(model.data, shareInfos, SharePlatform.VK_PLATFORM);
                        break;

                    case "shareEmail":
                        addPlatformData(model.data, shareInfos, SharePlatform.EMAIL_PLATFORM);
                        break;

                    case "copyLink":
                        addPlatformData(model.data, shareInfos, SharePlatform.COPY_LINK_PLATFORM);
                        break;
                    // SMS entries take the phone number and use share_content as the message body;
                    // title, url and icon are not copied.
                    case "shareSMS":
                    case "shareMessage":
                        addSmsData(model.data, shareInfos);
                        break;
                }
            }
        }
    }

    /**
     * Copies title, url, icon and content into a new info tagged with the given platform and
     * appends it to shareInfos.
     */
    private static void addPlatformData(ShareModel.ChannelData data, ArrayList<OneKeyShareInfo> shareInfos, SharePlatform platform) {
        if (null == data) {
            return;
        }
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.title = data.share_title;
        info.url = data.share_url;
        info.imageUrl = data.icon;
        info.content = data.share_content;
        info.platform = platform;
        // For copy link the url is also placed in smsMessage, so it sits in both url and
        // smsMessage.
        if (platform == SharePlatform.COPY_LINK_PLATFORM) {
            info.smsMessage = data.share_url;
        }
        shareInfos.add(info);
    }

    /**
     * Builds an info holding only phone, message body and SYSTEM_MESSAGE, matching what sendSms
     * fills for a direct SMS share.
     */
    private static void addSmsData(ShareModel.ChannelData data, ArrayList<OneKeyShareInfo> shareInfos) {
        if (null == data) {
            return;
        }
        OneKeyShareInfo info = new OneKeyShareInfo();

        info.phone = data.phone;
        info.smsMessage = data.share_content;
        info.platform = SharePlatform.SYSTEM_MESSAGE;
        shareInfos.add(info);
    }
}
