/*
 * Feeds the same monitor push to one MonitorTouchOffHandler three times, changing the app's state
 * in between. With no synced order, neither an action_monitor_touch_off broadcast nor a
 * notification appears. With an order synced and the process reported as foreground, one broadcast
 * carries the parsed DriverMonitorModel. With the process reported as background, no further
 * broadcast arrives and one notification is posted; the test polls for it because it comes from
 * another thread. The After hook clears the synced order.
 */
package com.didiglobal.driver.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.comp.safetoolkit.model.DriverMonitorModel;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The safety monitor's push (type 173) during a trip: in front, the screens hear it; in the
 * background, with no floating notice, the driver gets a notification; without a trip, nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTouchOffHandlerTest {

    /**
     * text is the field read back from the broadcast model.
     */
    private static final String PUSH = "{\"push_id\":\"p1\",\"text\":\"Are you safe?\",\"level\":1,\"show_time\":5}";

    @After
    public void noOrder() {
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    @Test
    public void aMonitorPushReachesTheScreensInFrontAndTheNotificationsBehind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("action_monitor_touch_off"));
        MonitorTouchOffHandler handler = new MonitorTouchOffHandler();
        // Robolectric's shadow of this manager lists the notifications posted so far.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        handler.handle(PUSH);
        ShadowLooper.idleMainLooper();
        // Without a synced order, nothing is sent by either route.
        assertTrue(heard.isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o1";
        order.mStatus = 4;
        // The order is synced before the next push and stays synced for the remaining pushes.
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        handler.handle(PUSH);
        ShadowLooper.idleMainLooper();
        // getType reports the push type this handler serves.
        assertEquals(173, handler.getType());
        assertEquals(1, heard.size());
        assertEquals("Are you safe?", ((DriverMonitorModel) heard.get(0).getSerializableExtra("key_monitor_touch_off")).text);

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        handler.handle(PUSH);
        ShadowLooper.idleMainLooper();
        // Still one: the background push is not broadcast.
        assertEquals(1, heard.size());
        // The notification is posted from the helper's worker thread.
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            // Up to 50 checks 100 ms apart, about 5 seconds, before the size check fails.
            Thread.sleep(100);
        }
        // Exactly one notification for the background push.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * Replaces the shadowed process list with a single entry for this pid and package, so any
     * process-importance lookup sees the given value.
     */
    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }
}
