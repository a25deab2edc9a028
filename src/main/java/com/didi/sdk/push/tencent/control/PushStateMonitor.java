/*
 * Keeps the push service alive with a repeating alarm. startMonitor schedules a broadcast every
 * five minutes; on each one PushConnReceiver checks the running services and, if PushService is
 * gone, restarts it with the last start_push param. stopMonitor cancels the alarm by rebuilding an
 * identical PendingIntent.
 */
package com.didi.sdk.push.tencent.control;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.didichuxing.driver.sdk.push.PushClient;
import com.didichuxing.driver.sdk.util.AlarmHelper;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.util.List;

public final class PushStateMonitor {

    public static void startMonitor(Context context) {
        // Fires PushConnReceiver every five minutes so it can restart PushService when it isn't running.
        long delayMills = 1000L * 60 * 5;
        // First fire after 300000 ms, then every 300000 ms; FLAG_IMMUTABLE is added only from API
        // 23 (M).
        AlarmHelper.setAlarm(context, delayMills, delayMills, AssitHookUtil.getPendingIntent_Broadcast(context, 0,
                new Intent("action.service.assistant"),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public static void stopMonitor(Context context) {
        // Same request code 0, action and flags as startMonitor, so this PendingIntent matches the
        // one the alarm was set with.
        AlarmHelper.cancelAlarm(context, AssitHookUtil.getPendingIntent_Broadcast(context, 0, new Intent("action.service.assistant"),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public static class PushConnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!PushStateMonitor.isPushServiceRunning(context)) {
                Bundle bundle = new Bundle();
                // Stored under "conn_param", the key onStartCommand reads its param from.
                bundle.putSerializable("conn_param", PushConnManager.PushService.lastConnParam);
                PushClient.getInstance().startService(context, bundle);
            }
        }
    }

    private static boolean isPushServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            // Without an ActivityManager the service counts as not running, so the receiver starts
            // it.
            return false;
        }

        // Integer.MAX_VALUE asks for every running service.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null || services.isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo i : services) {
            if (i == null || i.service == null) {
                continue;
            }
            // Matches by fully qualified class name, ignoring case.
            if (PushConnManager.PushService.class.getName().equalsIgnoreCase(i.service.getClassName())) {
                return true;
            }
        }

        return false;
    }
}
