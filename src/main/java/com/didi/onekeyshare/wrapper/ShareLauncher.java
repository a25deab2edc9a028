/*
 * Entry point for starting a share. It checks its arguments and hands one share or a list of
 * shares to ShareDispatcher, logging an error instead when an argument is null.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.share.ShareDispatcher;

import java.util.List;

public final class ShareLauncher {
    private static final String TAG = ShareLauncher.class.getSimpleName();

    /**
     * The context is cast to Activity before dispatch, so it must be one.
     */
    public static void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        // A null callback is not checked here and is passed through to the dispatcher.
        if (context != null && shareInfo != null) {
            ShareDispatcher.share((Activity) context, shareInfo, callback);
        } else {
            Log.e(TAG, "context or shareInfo maybe is null");
        }
    }

    /** Lets the user pick one of the shares; same rules as the single share. */
    public static void share(Context context, List<OneKeyShareInfo> shareInfos, ShareCallback.ShareListener callback) {
        // A null list is refused, but an empty list is passed on unchanged.
        if (context != null && shareInfos != null) {
            ShareDispatcher.share((Activity) context, shareInfos, callback);
        } else {
            Log.e(TAG, "context or shareInfos maybe is null");
        }
    }
}
