package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.share.ShareDispatcher;

public final class ShareLauncher {
    private static final String TAG = ShareLauncher.class.getSimpleName();

    /**
     * A null context or shareInfo only logs an error. Otherwise the context is cast to Activity,
     * so a non-Activity context throws ClassCastException.
     */
    public static void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        if (context != null && shareInfo != null) {
            ShareDispatcher.share((Activity) context, shareInfo, callback);
        } else {
            Log.e(TAG, "context or shareInfo maybe is null");
        }
    }
}
