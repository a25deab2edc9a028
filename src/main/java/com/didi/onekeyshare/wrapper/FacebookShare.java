/*
 * Shares to Facebook. ShareData is built from the share info, the Facebook SDK is initialized if
 * needed, and the code checks that the Facebook app is installed. If it is, the listener and
 * bitmap are put in static fields, the text parts go into intent extras, and
 * DispatchFacebookShareCbActivity is started to show the dialog. If it is not, a toast tells the
 * user. The nested FacebookShareCallback turns the SDK's success, cancel and error results into
 * calls on the share listener.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.InstallChecker;
import com.didi.onekeyshare.util.ShareContentFactory;
import com.didi.sdk.util.ToastHelper;
import com.didi.share.ShareData;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.au.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;

@AutoRegister
public class FacebookShare implements ShareWrapper {
    private static CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Hand-off slot read, then cleared, by DispatchFacebookShareCbActivity; a second share started
     * before that activity runs replaces the first share's values.
     */
    public static ShareCallback.ShareListener pendingCallback;
    public static Bitmap pendingBitmap;


    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback) {
        ShareData shareContent = ShareContentFactory.create(shareInfo);
        // The cast needs the given context to be an Activity, or it throws ClassCastException.
        Activity activity = (Activity) context;
        new FacebookShareCallback(callback);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }

        // Only share when the Facebook app is installed
        if (InstallChecker.isInstalled(activity, "com.facebook.katana")) {
            // The static fields are set only on the installed path, so the toast path leaves them
            // as they were.
            pendingCallback = callback;
            pendingBitmap = shareContent.bitmap;
            Intent intent = new Intent(activity, DispatchFacebookShareCbActivity.class);
            // Null ShareData fields become absent extras, which the dispatch activity reads back
            // as null.
            intent.putExtra("url", shareContent.url);
            intent.putExtra("title", shareContent.title);
            intent.putExtra("content", shareContent.content);
            intent.putExtra("imgUrl", shareContent.imageUrl);
            intent.putExtra("imgPath", shareContent.imagePath);
            activity.startActivity(intent);
        } else {
            // On this path the listener is never called.
            ToastHelper.show(activity, activity.getString(R.string.tip_facebook_not_install));
        }
    }

    @Override
    public boolean isPlatform(String platform) {
        // Matches the exact Facebook platform name; null gives false.
        return SharePlatform.FACEBOOK_PLATFORM.platformName().equals(platform);
    }


    /**
     * Adapts Facebook SDK share results to the share listener, tagging each call with the Facebook
     * platform; a null listener makes each callback do nothing.
     */
    public static class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
        private ShareCallback.ShareListener callback;

        public FacebookShareCallback(ShareCallback.ShareListener listener) {
            callback = listener;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (callback != null) {
                callback.onComplete(SharePlatform.FACEBOOK_PLATFORM);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel(SharePlatform.FACEBOOK_PLATFORM);
            }
        }

        @Override
        public void onError(FacebookException e) {
            if (callback != null) {
                callback.onError(SharePlatform.FACEBOOK_PLATFORM);
            }
        }
    }

}
