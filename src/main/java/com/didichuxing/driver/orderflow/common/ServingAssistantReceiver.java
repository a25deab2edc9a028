/*
 * Turns a scheduled alarm into an in-app local broadcast "action.query.orderstate", so order state
 * gets queried on a timer. registerOrderStateAlarm builds a PendingIntent for an explicit
 * broadcast to this class and hands it to AlarmHelper. On API 26 and up it also registers a
 * runtime instance for the same action. cancelOrderStateAlarm rebuilds an equal PendingIntent to
 * cancel that alarm, then unregisters the runtime instance that registerOrderStateAlarm stored in
 * the static field.
 */
package com.didichuxing.driver.orderflow.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AlarmHelper;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.core.support.util.hook.BroadcastHookRegistrar;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

/**
 * 定时触发订单状态查询的广播接收器
 */
public class ServingAssistantReceiver extends BroadcastReceiver {

    /**
     * Holds the receiver registered at runtime on API 26 and up, so cancelOrderStateAlarm can
     * unregister it; it stays null when nothing is registered.
     */
    private static ServingAssistantReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or action ends the call silently, with no log and no relay.
        if (intent == null || intent.getAction()==null) {
           return;
        }
        String act = intent.getAction();
        DriverLogger.getInstance().logFile2("AssistantReceiver::onReceive act:" + act);
        // The comparison ignores case and all other actions are dropped, so only the alarm's own
        // action is relayed.
        if ("action.check.orderstate".equalsIgnoreCase(act)) {
            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).
                    sendBroadcast(new Intent("action.query.orderstate"));
        }

    }

    public static void registerOrderStateAlarm() {
        DriverLogger.getInstance().logFile2("AssistantReceiver::registerOrderStateAssistAlarm");
        DriverApplication app = DriverApplication.getInstance();
        // Each call creates and registers a new instance, and the field keeps only the newest one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter drivingTimeFilter = new IntentFilter();
            drivingTimeFilter.addAction("action.check.orderstate");
            instance = new ServingAssistantReceiver();
            BroadcastHookRegistrar.registerReceiver(DriverApplication.getInstance(),instance,drivingTimeFilter);
        }
        final Intent intent = new Intent(app, ServingAssistantReceiver.class);
        intent.setAction("action.check.orderstate");

        // FLAG_CANCEL_CURRENT drops any matching PendingIntent that already exists before a new
        // one is created. FLAG_IMMUTABLE is only added from API 23, where the constant exists.
        PendingIntent operation = AssitHookUtil.getPendingIntent_Broadcast(app, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        // The session start time from SessionStatsWrapper is passed as both time arguments of
        // AlarmHelper.setAlarm.
        AlarmHelper.setAlarm(app, SessionStatsWrapper.getInstance().getStartTime(),
                SessionStatsWrapper.getInstance().getStartTime(), operation);
    }

    public static void cancelOrderStateAlarm() {
        DriverLogger.getInstance().logFile2("AssistantReceiver::cancelOrderStateAssistAlarm");
        DriverApplication app = DriverApplication.getInstance();
        final Intent intent = new Intent(app, ServingAssistantReceiver.class);
        intent.setAction("action.check.orderstate");
        // For cancellation to find the scheduled alarm, the request code (0), the component and
        // the action must match those in registerOrderStateAlarm.
        PendingIntent operation = AssitHookUtil.getPendingIntent_Broadcast(app, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmHelper.cancelAlarm(app, operation);

        // The null check skips unregistering when registration never happened or was already
        // undone; clearing the field makes a repeated cancel harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && instance != null) {
            DriverApplication.getInstance().unregisterReceiver(instance);
            instance = null;
        }
    }

}
