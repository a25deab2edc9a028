/*
 * Drives the open-ride guide, rules and info screens, with a driver name stored before each test.
 * The guide and rules pages show that name in their rule lines, but only the guide keeps its
 * bottom button, which starts the info page and finishes the guide. The info page tests feed
 * passenger notices as JSON through OpenRideNoticeImpl.handle. After each notice they idle the
 * main looper and move its clock forward. The checks are that the status text turns from "input
 * destination" to "exit" when the notice's timeout passes, and that back asks for confirmation
 * while a notice is showing.
 */
package com.didiglobal.driver.main.openride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.protobuf.OpenRideNoticeImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The open-ride screens that the setting drawer's open-ride entry opens. */
@RunWith(RobolectricTestRunner.class)
public class OpenRideActivitiesTest {

    @Before
    public void storeDriverName() {
        // Runs before every test because the screens read the name while they are being built.
        DriverInfoPreferences.getInstance().putString("driver_name", "Ana");
    }

    @Test
    public void guideShowsTheRulesWithTheDriverNameAndGoesOnToTheInfoPage() {
        OpenRideGuideActivity guide = Robolectric.buildActivity(OpenRideGuideActivity.class).setup().get();
        assertTrue(((TextView) guide.findViewById(R.id.open_ride_rules_line1)).getText().toString().contains("Ana"));
        // The guide keeps its bottom container visible, while the rules page in the next test
        // hides it.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bottom_container).getVisibility());

        guide.findViewById(R.id.bottom_button).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(OpenRideInfoActivity.class.getName(), next.getComponent().getClassName());
        // The guide finishes itself once it has started the info page.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void rulesPageHasNoBottomButton() {
        OpenRideRulesActivity rules = Robolectric.buildActivity(OpenRideRulesActivity.class).setup().get();
        assertTrue(((TextView) rules.findViewById(R.id.open_ride_rules_line2)).getText().toString().contains("Ana"));
        assertEquals(View.GONE, rules.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void passengerNoticeShowsOnTheInfoPageTurnsToExitAfterItsTimeoutAndBackAsksFirst() {
        OpenRideInfoActivity info = Robolectric.buildActivity(OpenRideInfoActivity.class).setup().get();

        // A msg_type 1 notice for passenger p1; the idle afterwards runs any work posted to the
        // main looper before the view checks.
        new OpenRideNoticeImpl().handle("{\"name\":\"Bea\",\"pid\":\"p1\",\"msg_type\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = info.findViewById(R.id.notice_status);
        assertEquals(View.VISIBLE, info.findViewById(R.id.notice_container).getVisibility());
        assertEquals("Bea", ((TextView) info.findViewById(R.id.notice_name)).getText().toString());
        assertEquals(info.getString(R.string.open_ride_pax_notice_input_destination), status.getText().toString());
        // While a notice is shown, the page's title is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.open_ride_info_title).getVisibility());

        // While the passenger is entering a destination, back asks before leaving.
        info.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The page does not finish on back; it only shows the dialog.
        assertFalse(info.isFinishing());
        // Dismissing the dialog leaves no open dialog for the rest of the test.
        dialog.dismiss();

        // The notice's timer (300 s unless the toggle says otherwise) turns it into an exit notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(info.getString(R.string.open_ride_pax_notice_exit), status.getText().toString());
    }

    @Test
    public void aRepeatedPassengerNoticeGetsItsOwnFullTimeout() {
        // The controller is kept so the same page instance can be refreshed and read after the
        // clock moves.
        ActivityController<OpenRideInfoActivity> page = Robolectric.buildActivity(OpenRideInfoActivity.class).setup();
        OpenRideNoticeImpl notices = new OpenRideNoticeImpl();

        notices.handle("{\"name\":\"Bea\",\"pid\":\"p1\",\"msg_type\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        // Timeline: the first notice arrives at 0 s, the second at 200 s, and the check runs at
        // 400 s. The first notice's 300 s would have ended at 300 s, but the second's lasts until
        // 500 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        notices.handle("{\"name\":\"Bea\",\"pid\":\"p1\",\"msg_type\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        // Past the first notice's 300 s, short of the second's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        // Redraws the notices from their current state, so the status reflects the timeouts at 400
        // s.
        page.get().refreshNotices();

        TextView status = page.get().findViewById(R.id.notice_status);
        assertEquals(page.get().getString(R.string.open_ride_pax_notice_input_destination), status.getText().toString());
    }
}
