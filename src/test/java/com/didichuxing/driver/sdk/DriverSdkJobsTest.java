/*
 * Checks two manifest-level jobs of the driver SDK. LauncherActivity forwards its extras to the
 * main screen activity, named by class string, and finishes. The manifest registers exactly one
 * receiver for the process exit action, ProcessExitReceiver, and that broadcast is delivered.
 */
package com.didichuxing.driver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The driver SDK's jobs as the program joins them: the launcher activity that notifications open, and
 * the receiver that hands the process's exit to the lifecycle listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverSdkJobsTest {

    @Test
    public void theLauncherOpensTheMainScreenWithItsExtrasAndCloses() {
        // The "oid" extra of "42" is expected to reach the started main screen unchanged.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class).putExtra("oid", "42");
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, open).setup();

        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        // The target is named by class string, so the component is compared as a ComponentName
        // rather than by class reference.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.didiglobal.driver.core.gsui.main.StartActivity"), next.getComponent());
        assertEquals("42", next.getStringExtra("oid"));
        // The launcher finishes during setup after starting the main screen.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theManifestJoinsTheExitReceiverAndItDispatchesTheExit() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package makes the exit broadcast match only this app's manifest receivers.
        Intent exit = new Intent("com.didichuxing.driver.sdk.intent.action.PROCESS_EXIT").setPackage(app.getPackageName());
        List<BroadcastReceiver> receivers = Shadows.shadowOf(app).getReceiversForIntent(exit);
        // Exactly one manifest receiver matches the exit action, and it is a ProcessExitReceiver.
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof ProcessExitReceiver);

        app.sendBroadcast(exit);
        ShadowLooper.idleMainLooper();
        // Idling the main looper lets the receiver run; the shadow records the sent intent among
        // the application's broadcasts.
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().contains(exit));
    }
}
