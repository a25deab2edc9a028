/*
 * Follows a crash through the safe mode when the config blocks the UI. reportCrash starts
 * LoadingActivity, which shows the provider's tag as its hint, and once the strategies have run a
 * "loading_finish" broadcast closes it. The test treats a countdown queued on TaskExecutor as the
 * sign that the strategies are done. It then delivers the recorded broadcast itself and idles the
 * main looper.
 */
package com.zaldanix.safemodesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The safe mode's loading screen: shown while the strategies run when the config blocks the UI. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void blockingConfigShowsTheLoadingScreenUntilTheStrategiesFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        SafeModeManager.instance.init(app);
        // The safe mode's crash handler chains to the app's; the app's stays for the other tests.
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
        // is_blockUI true is the setting under test; the loading screen is expected to open
        // because of it.
        SafeModeManager.instance.setProvider(new FixedProvider(
                new Gson().fromJson("{\"is_blockUI\":true,\"need_hotfix\":true}", SafeModeConfig.class)));

        // The loading screen is requested even with no thread, no throwable and a count of 0.
        SafeModeManager.instance.reportCrash(null, null, 0);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, started).setup();
        LoadingActivity activity = controller.get();
        // The hint shows FixedProvider's getTag value.
        assertEquals("Restoring the app", ((TextView) activity.findViewById(com.didiglobal.driver.au.R.id.loadingHint)).getText().toString());

        CountDownLatch strategiesDone = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(strategiesDone::countDown);
        assertTrue(strategiesDone.await(5, TimeUnit.SECONDS));
        Intent finish = null;
        // If several matching broadcasts were sent, the last one is kept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("loading_finish".equals(sent.getAction())) {
                finish = sent;
            }
        }
        assertNotNull(finish);
        // The broadcast is recorded but not yet delivered, so the screen is still open here.
        assertFalse(activity.isFinishing());
        app.sendBroadcast(finish);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Destroyed so the activity doesn't outlive the test.
        controller.destroy();
    }

    /**
     * Always ready, with a fixed config and tag. update does nothing, so the config can't change
     * during the test.
     */
    private static final class FixedProvider extends ConfigProvider {
        private final SafeModeConfig config;

        FixedProvider(SafeModeConfig config) {
            this.config = config;
        }

        @Override public boolean isReady() { return true; }
        @Override public String getTag() { return "Restoring the app"; }
        @Override public SafeModeConfig getConfig() { return config; }
        @Override public void update(Object lock) { }
    }
}
