/*
 * Signs a driver in by writing a session into ImConfigPreferences, then routes through DRouter
 * from a plain activity to the main screen. HomePageActivity is built from the intent that the
 * routing recorded. A LocalBffServer answers only dIndexInfo, with HOME_DATA, and its common_popup
 * must end up as an EndOfInterveneDialog over the main screen that the submit button closes. The
 * finally block tears the activity down and clears the session, so later tests do not start signed
 * in.
 */
package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.main.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A driver signs in and the main screen comes up: the home data that the server sends with an
 * intervention (common_popup) shows it over the main screen, and its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfInterveneDialogTest {

    /**
     * A successful response whose common_popup carries the title checked below and a single type 1
     * option.
     */
    private static final String HOME_DATA = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"common_popup\":{\"title\":\"Time to rest\","
            + "\"context\":\"You have been online for 12 hours\",\"options\":[{\"text\":\"Got it\",\"type\":1}]}}}";

    @Test
    public void theHomeDataOfASignedInDriverShowsTheInterventionOverTheMainScreen() throws Exception {
        // The session as the sign-in stores it (LoginManager.saveLoginInfo): token, ticket, driver id.
        ImConfigPreferences session = ImConfigPreferences.getInstance();
        session.setUserToken("tk-1");
        session.setDriverTicket("ticket-1");
        session.setDriverId("4096");
        session.flush();
        ActivityController<HomePageActivity> home = null;
        // try-with-resources closes the server even when an assertion fails.
        try (LocalBffServer bff = LocalBffServer.answeringOnly("dIndexInfo", HOME_DATA)) {
            FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Robolectric records the started activity instead of launching it, so the intent is
            // read back and the main screen is built from it.
            DRouter.build("/main/homePageActivity").start(signIn);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(signIn).getNextStartedActivity();
            home = Robolectric.buildActivity(HomePageActivity.class, next).setup();
            // With the stored session, the main screen stays open rather than finishing at once.
            assertFalse(home.get().isFinishing());

            // idleUntil is given the condition that the latest dialog is an EndOfInterveneDialog,
            // and its result must be true.
            assertTrue(LocalBffServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof EndOfInterveneDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Time to rest", ((TextView) dialog.findViewById(R.id.tv_end_off_intervene_title)).getText().toString());
            dialog.findViewById(R.id.submit_btn).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            if (home != null) {
                // Only an activity that was built is torn down. Clearing the session then removes
                // the stored token.
                home.pause().stop().destroy();
            }
            session.clearSession(false);
        }
    }
}
