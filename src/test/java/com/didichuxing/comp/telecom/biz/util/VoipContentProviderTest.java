/*
 * Checks that the manifest declares the VoIP content provider under its authority, and that once
 * the provider exists, FloatWindowHelper follows the resumed activity: the helper records it on
 * resume and clears it to null on pause.
 */
package com.didichuxing.comp.telecom.biz.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProviderClient;

import com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow.FloatWindowHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The manifest's call provider starts the float window's tracking of the activity in front. */
@RunWith(RobolectricTestRunner.class)
public class VoipContentProviderTest {

    @Test
    public void theActivityInFrontIsTrackedOnceTheProviderStarted() {
        // Looks the provider up by its manifest authority; getLocalContentProvider returns an
        // instance because the provider runs in this process.
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.didiglobal.driver.au.voip.provider");
        assertTrue(client.getLocalContentProvider() instanceof VoipContentProvider);
        client.close();

        // setup() creates, starts and resumes the activity, so the helper now reports it as the
        // top activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), FloatWindowHelper.getInstance().getTopActivity());
        // Pausing the only activity leaves the helper with no top activity.
        controller.pause();
        assertNull(FloatWindowHelper.getInstance().getTopActivity());
    }
}
