/*
 * Calls EndOffInterveneDialog.show with push JSON in two states. With no HomePageActivity running,
 * the content goes out as a single toast and no dialog shows. With a signed-in HomePageActivity
 * running, a push with a title but no content shows no EndOffInterveneDialog.
 */
package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server's offline intervention: it shows over the main screen; with no main screen running
 * (the main intent comes from the registry's activity helper), the driver still gets its words as a
 * toast.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOffInterveneDialogTest {

    @Test
    public void withoutTheMainScreenTheInterventionIsToldAsAToast() {
        // A push with content and a right button. Without a main screen, exactly one toast is
        // shown for it.
        String push = "{\"displayType\":2,\"content\":\"Stay online to get more trips\",\"rightButton\":\"Go on\"}";
        EndOffInterveneDialog.show(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void overTheMainScreenAPushWithoutContentShowsNoDialogWithoutButtons() {
        // The token lets the main screen start signed in. In finally the activity is destroyed and
        // the session cleared, so later tests start signed out.
        ImConfigPreferences.getInstance().setUserToken("signed-in");
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        try {
            EndOffInterveneDialog.show("{\"displayType\":2,\"title\":\"Stay online\"}");
            shadowOf(Looper.getMainLooper()).idle();
            // The check is on type, because another dialog may be the latest, but it must not be
            // this one.
            assertFalse(ShadowDialog.getLatestDialog() instanceof EndOffInterveneDialog);
        } finally {
            home.pause().stop().destroy();
            ImConfigPreferences.getInstance().clearSession(false);
        }
    }
}
