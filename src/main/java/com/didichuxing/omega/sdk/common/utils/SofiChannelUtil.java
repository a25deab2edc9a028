/*
 * Decides whether an upload URL or event uses the sofi channel. A global toggle read through
 * CommonUtil.allow can turn both checks off.
 */
package com.didichuxing.omega.sdk.common.utils;

import com.didichuxing.omega.sdk.common.record.OmegaEvent;

/**
 * Sofi Channel上传不同逻辑，提供单独区分
 */
public class SofiChannelUtil {

    /**
     * 是否sofi上传渠道
     */
    public static boolean isSofiChannel(String url) {
        // When the toggle is allowed, the method returns false whatever the URL. The url must be
        // non-null, because contains is called on it.
        if (CommonUtil.allow("omega_sofi_channel_close_android_global")) {
            return false;
        }
        return url.contains("sofi");
    }

    /**
     * 是否sofi上传渠道
     */
    public static boolean isSofiUploadChannel(OmegaEvent event) {
        if (CommonUtil.allow("omega_sofi_channel_close_android_global")) {
            return false;
        }
        // The constant is compared first, so a missing channel field yields false rather than an
        // exception.
        return "sofi_channel".equals(event
                .get("omg_upload_channelId"));
    }
}
