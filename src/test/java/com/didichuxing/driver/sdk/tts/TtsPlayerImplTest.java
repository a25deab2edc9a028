/*
 * Checks that handing TtsManager a raw sound's resource id makes playback start: a test config
 * with a silent logger is swapped in, the shared TaskManager queue is cleared before and after,
 * and the test polls until the start callback fires.
 */
package com.didichuxing.driver.sdk.tts;

import static org.junit.Assert.assertTrue;

import com.didichuxing.driver.sdk.tts.log.Logger2;
import com.didiglobal.driver.au.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The speech engine plays a raw sound when TtsManager is handed its resource id.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsPlayerImplTest {

    private TtsConfig previousConfig;

    @Before
    public void setUp() {
        // TtsManager.config is static and shared by every test in the run, so it is saved here and
        // put back in tearDown.
        previousConfig = TtsManager.config;
        TtsManager.config = new TtsConfig(RuntimeEnvironment.getApplication(), true, new Logger2() {
            @Override
            public void log(String tag, String msg) {
            }

            @Override
            public void log(String tag, Throwable throwable) {
            }
        });
        // Clears tasks left by earlier tests so that only this test's request can trigger onStart.
        TaskManager.getInstance().cancelAll();
    }

    @After
    public void tearDown() {
        TaskManager.getInstance().cancelAll();
        TtsManager.config = previousConfig;
    }

    @Test
    public void aResourceIdStartsPlayingThatSound() throws Exception {
        boolean[] started = {false};
        TtsManager.cancelWithCallback(R.raw.active_fence_enter, Priority.MANUAL, new PlayCallback() {
            @Override
            public void onStart(int id) {
                started[0] = true;
            }

            @Override
            public void onEnd(int id) {
            }
        });
        // Polls for at most 250 × 20 ms = 5 s, idling the main looper each round so callbacks
        // posted there get to run.
        for (int i = 0; i < 250 && !started[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(started[0]);
    }
}
