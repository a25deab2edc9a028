/*
 * Handles taps on the street view notification posted by StreetViewNotifier. When the broadcast
 * carries notificationId 66, it calls AutoBackController.backToSelf and records the click with
 * StreetViewTracker.
 */
package com.didichuxing.map.maprouter.sdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewTracker;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RouterUtils.logDebugFormat("NotificationClickReceiver", "StreetView onReceive clicked");
        // 点击通知栏回到应用
        if (intent != null && 66 == intent.getIntExtra("notificationId", 0)) {
            // Reached only when the extra equals 66; a broadcast without the extra reads as 0 and
            // is ignored.
            RouterUtils.logDebugFormat("NotificationClickReceiver", "StreetView onReceive clicked backToSelf");
            AutoBackController.backToSelf(context, false);

            StreetViewTracker.getInstance().reportMeetingPushClick();
        }
    }
}
