/*
 * Checks that OffInterveneNotifier.onOffIntervene shows a dialog over the top RawActivity only
 * after half a second on the main looper, and that it shows none if that screen finished in the
 * meantime. Each test opens a Screen, passes filled OffInterveneData, and advances the paused main
 * looper by 500 ms. It then reads ShadowDialog's latest dialog. The After step clears the static
 * screen stack, so no screen from one test can take the sheet in the next.
 */
package com.didiglobal.driver.main.intervene;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The car's offline intervention (the registry's CarEventListener): the sheet over the top screen. */
@RunWith(RobolectricTestRunner.class)
public class OffInterveneNotifierTest {

    /**
     * Empty RawActivity subclass that exists only so Robolectric can build a screen that joins the
     * stack; it is static so it can be created without an outer test instance.
     */
    public static class Screen extends RawActivity {
    }

    @After
    public void closeScreens() {
        // The screen stack is static: leave none behind for the next test.
        RawActivity.finishAllActivities();
    }

    private static NSetOnlineStatusResponse.OffInterveneData data() {
        // OffInterveneData is an inner class, so it needs an enclosing NSetOnlineStatusResponse
        // instance.
        NSetOnlineStatusResponse.OffInterveneData data = new NSetOnlineStatusResponse().new OffInterveneData();
        data.content = "Orders are coming soon";
        data.leftButton = "Stay online";
        data.rightButton = "Go offline";
        return data;
    }

    @Test
    public void interventionShowsItsSheetOverTheTopScreenAfterHalfASecond() {
        Robolectric.buildActivity(Screen.class).setup();
        new OffInterveneNotifier().onOffIntervene(data());
        // Right after the call no dialog exists yet, so the sheet is posted rather than shown at
        // once.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
    }

    @Test
    public void aScreenFinishedDuringTheDelayGetsNoSheet() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        new OffInterveneNotifier().onOffIntervene(data());
        // The screen finishes before the looper runs the posted work, so the delayed step finds it
        // finishing.
        screen.get().finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
