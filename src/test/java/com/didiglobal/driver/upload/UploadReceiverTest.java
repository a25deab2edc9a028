/*
 * Schedules a delayed upload through UploadBroadcaster and reads the alarm back from Robolectric's
 * AlarmManager shadow. Its PendingIntent must target UploadReceiver with the given action and the
 * force extra. Sending that intent as a broadcast and idling the main looper must leave a live
 * thread named UploadThread.
 */
package com.didiglobal.driver.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The upload alarm: scheduled for the upload receiver, which the manifest declares, and handed
 * on to the upload thread when it goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadReceiverTest {

    @Test
    public void theAlarmReachesTheReceiverWhichStartsTheUploadThread() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putBoolean("force", true);
        // The extras bundle is carried into the alarm's intent, where force is read back below.
        UploadBroadcaster.sendDelayedBroadcast(app, "ACTION_UPLOAD_BASIC_INFO", params, 12, 60_000);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The intent the PendingIntent was made with is read directly, so nothing has to wait for
        // the alarm to go off.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UploadReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("ACTION_UPLOAD_BASIC_INFO", intent.getAction());
        assertTrue(intent.getBooleanExtra("force", false));

        // The receiver is declared in the manifest, so this explicit broadcast reaches it once the
        // main looper idles.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // The upload thread is found by name among all the threads that are alive.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("UploadThread") && t.isAlive()));
    }
}
