/*
 * Sends the share's text and link as a plain-text send intent to one app's package, which a
 * subclass supplies along with the platform that the listener is told. The package is checked
 * before the intent starts in a new task. A missing app and a failed start both end in onError,
 * and an app that opens ends in onComplete. EmailShare reuses text for its mail body.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.InstallChecker;

/**
 * Shares the text and link through one messaging app: sent to that app when it is installed; the
 * listener hears the hand-over, or an error when the app is missing.
 */
abstract class AppTextShare implements ShareWrapper {

    /**
     * The platform that the listener is told and that isPlatform matches against.
     */
    abstract SharePlatform platform();

    abstract String appPackage();

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        // A null share info also reports an error, before text would read its fields.
        if (shareInfo == null || !InstallChecker.isInstalled(context, appPackage())) {
            if (callback != null) {
                callback.onError(platform());
            }
            return;
        }
        // setPackage limits the send to that one app, so no chooser is shown.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(appPackage())
                .putExtra(Intent.EXTRA_TEXT, text(shareInfo));
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (callback != null) {
                // This means only that the app was opened; whether the user sent anything is not
                // known here.
                callback.onComplete(platform());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform());
            }
        }
    }

    @Override
    public boolean isPlatform(String platform) {
        return platform().platformName().equals(platform);
    }

    static String text(OneKeyShareInfo info) {
        StringBuilder text = new StringBuilder();
        // Empty or null parts are skipped, and a newline goes only between two kept parts: content
        // "Hi" with url "u" gives "Hi\nu", content alone gives "Hi", and both empty give "".
        for (String part : new String[]{info.content, info.url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }
}
