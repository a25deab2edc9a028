/*
 * Copies the share's SMS message text to the system clipboard and shows a success toast, unless an
 * interceptor claims the "COPYLINK_SHARE" action first. It matches the copy-link platform name,
 * and it never calls the share listener.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.didi.global.ninja.NinjaInterceptor;
import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.au.R;

@AutoRegister
public class CopyLinkShare implements ShareWrapper {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        // A true result from the interceptor ends the share here, with nothing copied and no toast
        // shown.
        if (NinjaInterceptor.getInstance(context).intercept("COPYLINK_SHARE")) {
            return;
        }
        // A null share info or a null smsMessage makes the whole call do nothing.
        if (shareInfo != null && shareInfo.smsMessage != null) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", shareInfo.smsMessage);
            if (cmb != null) {
                cmb.setPrimaryClip(mClipData);
                ToastHelper.show(context, R.string.global_copy_lint_successful_toast);
            }
        }
    }

    @Override
    public boolean isPlatform(String platform) {
        // The constant's name is the receiver of equals, so a null platform gives false.
        return SharePlatform.COPY_LINK_PLATFORM.platformName().equals(platform);
    }
}
