/*
 * Hands the share to any app that answers a mailto: send-to intent. The title becomes the subject
 * and AppTextShare.text the body. The listener hears the outcome under the e-mail platform.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * Opens an e-mail app on a new mail with the title as subject and the text and link as body.
 */
@AutoRegister
public class EmailShare implements ShareWrapper {

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        // The bare mailto: uri leaves the recipient to the user and narrows the intent to mail
        // apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                .putExtra(Intent.EXTRA_TEXT, AppTextShare.text(shareInfo));
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (callback != null) {
                callback.onComplete(SharePlatform.EMAIL_PLATFORM);
            }
        } catch (ActivityNotFoundException e) {
            // With no mail app installed, startActivity throws and the listener hears onError
            // instead.
            if (callback != null) {
                callback.onError(SharePlatform.EMAIL_PLATFORM);
            }
        }
    }

    @Override
    public boolean isPlatform(String platform) {
        return SharePlatform.EMAIL_PLATFORM.platformName().equals(platform);
    }
}
