/*
 * Static helpers that hand upload jobs to UploadBroadcaster and manage a repeating alarm that
 * fires the "action.service.assistant" broadcast. registerAlarm and cancelAlarm build the same
 * PendingIntent, with request code 0, the same action and the same flags, so the cancel matches
 * the registered alarm. runAssistantTask first cancels that alarm, then queues an order-track
 * upload and two basic-info uploads.
 */
package com.didiglobal.driver.core.support.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AlarmHelper;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.upload.UploadBroadcaster;
import com.didiglobal.driver.util.TextUtil;

public class AssistantReceiver {

    private static int alarmCounter;

    /**
     * 上传司机基本信息
     */
    public static void uploadBasicInfo(boolean isFirst, long delayMillis) {
        Context context = DriverApplication.getInstance().getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putBoolean("force", isFirst);
        UploadBroadcaster.sendDelayedBroadcast(context, "ACTION_UPLOAD_BASIC_INFO", bundle, 12, delayMillis);
    }

    private static void uploadBasicInfo(boolean isFirst) {
        Context context = DriverApplication.getInstance().getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putBoolean("force", isFirst);
        UploadBroadcaster.sendBroadcast(context, "ACTION_UPLOAD_BASIC_INFO", bundle, 12);
    }

    /**
     * 注册定时器
     */
    public static void registerAlarm() {
        DriverLogger.getInstance().logFile2("AssistantReceiver::registAssistAlarm");
        alarmCounter = 0;
        Context context = DriverApplication.getInstance().getApplicationContext();
        // Both the first delay and the repeat interval are 300000 ms, five minutes. FLAG_IMMUTABLE
        // exists only from Android M, so older releases get FLAG_CANCEL_CURRENT alone, which
        // replaces any pending intent already held for this request.
        AlarmHelper.setAlarm(context, 300000L, 300000L,
                AssitHookUtil.getPendingIntent_Broadcast(context, 0, new Intent("action.service.assistant"),
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                                : PendingIntent.FLAG_CANCEL_CURRENT)));
    }

    /**
     * 注销定时器
     */
    public static void cancelAlarm() {
        DriverLogger.getInstance().logFile2("AssistantReceiver::cancelAssistAlarm");
        Context context = DriverApplication.getInstance().getApplicationContext();
        // The intent is built as in registerAlarm because the alarm is matched by action and
        // request code; a different action or code would leave the alarm running.
        AlarmHelper.cancelAlarm(context,
                AssitHookUtil.getPendingIntent_Broadcast(context, 0, new Intent("action.service.assistant"),
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                                : PendingIntent.FLAG_CANCEL_CURRENT)));
    }

    public static void uploadOrderTrack(String oid) {
        // Blank ids are dropped silently, and any exception from building or sending the broadcast
        // is printed and swallowed, so callers never see a failure.
        if (TextUtil.isBlank(oid)) {
            return;
        }
        try {
            Context context = DriverApplication.getInstance().getApplicationContext();
            Bundle bundle = new Bundle();
            bundle.putString("params_oid", oid);
            UploadBroadcaster.sendBroadcast(context, "ACTION_UPLOAD_ORDER_TRACK", bundle, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runAssistantTask() {
        // The alarm is cancelled before any work, so after one run the five-minute repeat stops
        // until registerAlarm is called again.
        cancelAlarm();
        try {
            // The app key is passed as the order id; when it is blank the method returns here and
            // neither basic-info upload below runs.
            String oid = AppInfoProxy.getInstance().getAppKey();
            if (TextUtil.isBlank(oid)) {
                return;
            }
            uploadOrderTrack(oid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上传司机基本信息
        AssistantReceiver.uploadBasicInfo(true);
        AssistantReceiver.uploadBasicInfo(false);
    }

}
