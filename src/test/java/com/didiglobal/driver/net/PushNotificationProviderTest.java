/*
 * Registers a local broadcast receiver for action_link_state_offline, creates
 * PushConnManager.PushService through Robolectric, and asks PushNotificationProvider to update
 * that service's notification for OFFLINE. After the main looper drains, exactly one offline
 * broadcast must have been received.
 */
package com.didiglobal.driver.net;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.push.tencent.control.PushConnManager;
import com.didichuxing.driver.sdk.app.NotificationServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The push service's foreground notification, as the push connection reports its state. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationProviderTest {

    @Test
    public void offlinePushServiceTellsTheAppItIsOffline() {
        List<Intent> told = new ArrayList<>();
        // Registered before the update so the broadcast cannot be missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("action_link_state_offline"));

        PushConnManager.PushService service = Robolectric.buildService(PushConnManager.PushService.class).create().get();
        new PushNotificationProvider().updateNotification(service, NotificationServiceProvider.State.OFFLINE);
        // LocalBroadcastManager delivers on the main looper, so it is idled before counting.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // Exactly one broadcast: a second delivery for the same update would also fail.
        assertEquals(1, told.size());
    }
}
