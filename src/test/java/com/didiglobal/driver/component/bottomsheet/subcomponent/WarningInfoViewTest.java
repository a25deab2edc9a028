/*
 * Checks bindData on the status warning card, starting from one base status with a title, a reason
 * and both lock times. Without a ban time, the lock window shows, the ban layout stays hidden,
 * getTimePeriodForbidden is true and no click listener is set. Adding a ban time shows the ban
 * layout and hides the lock window and the result title. Adding a button link shows the arrow and
 * sets a click listener.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bottom sheet's driver status warning: the lock window shows only with both its times, and a
 * ban time takes its place; a link makes the card open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningInfoViewTest {

    /**
     * Base status shared by both tests. Each test changes only the fields it checks on a fresh
     * copy.
     */
    private static DIndexInfoData.DriverStatusInfo status() {
        DIndexInfoData.DriverStatusInfo info = new DIndexInfoData.DriverStatusInfo();
        info.status = 3;
        info.globalId = "g1";
        info.title = "Account paused";
        info.reason = "Low rating";
        info.start_lock_time = "10:00";
        info.end_lock_time = "18:00";
        return info;
    }

    @Test
    public void theLockWindowShowsWithBothTimes() {
        WarningInfoView view = new WarningInfoView(RuntimeEnvironment.getApplication());

        view.bindData(status());

        assertTrue(view.getTimePeriodForbidden());
        assertEquals(View.VISIBLE, view.findViewById(R.id.time_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.time_bend_layout).getVisibility());
        assertFalse(view.hasOnClickListeners());
    }

    @Test
    public void aBanTimeHidesTheLockWindowAndTheReasonAndALinkMakesTheCardClickable() {
        WarningInfoView view = new WarningInfoView(RuntimeEnvironment.getApplication());
        DIndexInfoData.DriverStatusInfo info = status();
        info.banTime = "3 days";
        // With banTimeIcon 7 the ban image is expected to stay GONE, as the check below shows.
        info.banTimeIcon = 7;
        info.button_link = "https://example.org/appeal";

        view.bindData(info);

        assertEquals(View.VISIBLE, view.findViewById(R.id.time_bend_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.img_bend).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.time_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.result_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.right_button_arrow).getVisibility());
        assertTrue(view.hasOnClickListeners());
    }
}
