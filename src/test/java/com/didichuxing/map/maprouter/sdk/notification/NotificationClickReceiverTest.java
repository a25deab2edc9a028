/*
 * Checks that the street view notification's content intent targets NotificationClickReceiver, and
 * that firing it starts a MAIN activity in the app's own package. It also checks the receiver's
 * guard: a broadcast whose notificationId is not the street view one starts nothing. Robolectric's
 * shadow notification manager and shadow application record the posted notification and the
 * started activities.
 */
package com.didichuxing.map.maprouter.sdk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The street view notification: a tap reaches the receiver, which brings the app back to the front. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    @Test
    public void tappingTheStreetViewNotificationBringsTheAppBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StreetViewNotifier.showNotification(app, "The pickup point is 30 m ahead.");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, which in this fresh application is the one just
        // shown.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(NotificationClickReceiver.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clears earlier starts so the assertion sees only the activity the tap launched.
        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        // The PendingIntent delivers its broadcast through the main looper, so the looper is idled
        // before the receiver's effect is checked.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(app.getPackageName(), started.getComponent().getPackageName());
    }

    @Test
    public void aBroadcastWithoutTheStreetViewIdIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The receiver is called directly with id 7, which is not the street view id, and with no
        // notification posted.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("notificationId", 7));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
