/*
 * Plays out three launches that each crash right after start. Each launch runs
 * SafeModeController.init, stamps APPSTARTTIME with the current time and reports a crash. The
 * controller singleton, the crash counter and the last-clear time in SafeModePrefs are reset
 * first, since they last for the whole process. The test then waits on a task queued on
 * TaskExecutor and expects the cached file gone and all three throwables handed to the default
 * handler.
 */
package com.zaldanix.safemodesdk.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.zaldanix.safemodesdk.ConfigProvider;
import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.SafeModeManager;
import com.zaldanix.safemodesdk.TaskExecutor;
import com.zaldanix.safemodesdk.storage.SafeModePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Crashes soon after launch are counted across launches; the third clears the cache. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeControllerTest {

    @Test
    public void theThirdEarlyCrashClearsTheCacheAndEveryOneGoesToTheDefaultHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache clear is observed through this file under the cache dir.
        File cached = new File(app.getCacheDir(), "images/broken.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // The controller and the safe mode's preferences live once a process: a new controller, no
        // crash counted yet and no recent cache clear, as a new install's first process has them.
        java.lang.reflect.Field instance = SafeModeController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SafeModePrefs.getInstance(app).putInt(SafeModePrefs.crashTimesKey, 0);
        SafeModePrefs.getInstance(app).putLong(SafeModePrefs.clearCacheTimeKey, 0);
        final List<Throwable> passedOn = new ArrayList<>();
        // Collects what the controller passes on, so the count of three can be checked.
        SafeModeController.getInstance().setDefaultHandler((thread, error) -> passedOn.add(error));
        SafeModeManager.instance.setProvider(new ConfigProvider() {
            @Override public boolean isReady() { return true; }
            @Override public String getTag() { return ""; }
            // Parsed from "{}", so every field keeps its initial value.
            @Override public SafeModeConfig getConfig() { return new Gson().fromJson("{}", SafeModeConfig.class); }
            @Override public void update(Object lock) { }
        });

        for (int launch = 1; launch <= 3; launch++) {
            SafeModeController.init(app);
            // Set after init and just before the crash, so the crash falls early in the launch.
            SafeModeConfig.APPSTARTTIME = System.currentTimeMillis();
            SafeModeManager.instance.reportCrash(Thread.currentThread(), new IllegalStateException("launch " + launch), 1);
        }
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // The list itself is the failure message, so a wrong count shows which crashes arrived.
        assertEquals(passedOn.toString(), 3, passedOn.size());
        assertFalse(cached.exists());
    }
}
