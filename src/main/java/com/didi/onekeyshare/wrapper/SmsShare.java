/*
 * Starts a send-to intent on an smsto: uri that carries the phone number, with the message text in
 * the sms_body extra. The listener hears the outcome under SYSTEM_MESSAGE. Unlike AppTextShare, no
 * package is checked, so a missing messaging app shows up only as the caught exception.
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
 * Opens the messaging app on a message to shareInfo.phone (none: the user picks) with
 * shareInfo.smsMessage as its body.
 */
@AutoRegister
public class SmsShare implements ShareWrapper {

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        // A null phone gives a bare "smsto:" that leaves the recipient open, while phone "123"
        // gives "smsto:123".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (shareInfo.phone == null ? "" : shareInfo.phone)))
                .putExtra("sms_body", shareInfo.smsMessage);
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (callback != null) {
                callback.onComplete(SharePlatform.SYSTEM_MESSAGE);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(SharePlatform.SYSTEM_MESSAGE);
            }
        }
    }

    @Override
    public boolean isPlatform(String platform) {
        return SharePlatform.SYSTEM_MESSAGE.platformName().equals(platform);
    }
}
