/*
 * Routes upload actions to one background UploadThread, either directly through dispatch or later
 * through alarm-scheduled broadcasts to UploadReceiver, which in turn calls dispatch.
 */
package com.didiglobal.driver.upload;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.didichuxing.driver.sdk.util.AlarmHelper;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public final class UploadBroadcaster {

    public static void warmUp(Context context) {
        // Nothing to do.
    }

    /**
     * Shared worker, replaced when missing or no longer alive; volatile so other threads see the
     * replacement.
     */
    private static volatile UploadThread uploadThread;

    public static void dispatch(String action, Bundle params) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(params);

        // The lock makes sure only one caller creates the new thread; enqueue runs outside it.
        synchronized (UploadBroadcaster.class) {
            if (uploadThread == null || !uploadThread.isAlive()) {
                uploadThread = new UploadThread();
            }
        }

        uploadThread.enqueue(intent);
    }

    @SuppressLint("InlinedApi")
    public static void sendBroadcast(Context context, String action, Bundle params, int requestCode) {
        Intent intent = new Intent(context, UploadReceiver.class);
        intent.setAction(action);
        intent.putExtras(params);

        // FLAG_IMMUTABLE is added on Android M and later. FLAG_UPDATE_CURRENT swaps in the new
        // extras when a pending intent with the same request code and action already exists.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pending = AssitHookUtil.getPendingIntent_Broadcast(context, requestCode, intent, flags);
        // The alarm fires the broadcast without an extra delay argument, unlike
        // sendDelayedBroadcast.
        AlarmHelper.schedule(context, pending);
    }

    @SuppressLint("InlinedApi")
    public static void sendDelayedBroadcast(Context context, String action, Bundle params, int requestCode,
            long delayMillis) {
        Intent intent = new Intent(context, UploadReceiver.class);
        intent.setAction(action);
        intent.putExtras(params);

        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pending = AssitHookUtil.getPendingIntent_Broadcast(context, requestCode, intent, flags);
        // Same intent and flags as sendBroadcast, scheduled delayMillis later.
        AlarmHelper.schedule(context, delayMillis, pending);
    }

    private UploadBroadcaster() {}

}
