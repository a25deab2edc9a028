/*
 * Sets the driver's phone in ImConfigPreferences, fires OmegaTracker.trackRewardClick, and finds
 * the last log line under the "Omega" tag that starts with the "ibt_gd_element_ck " event name.
 * The line must contain the phone as a key of its own.
 */
package com.didiglobal.driver.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.core.support.config.ImConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The shared parameters of the home events: the driver's phone goes out as the phone. */
@RunWith(RobolectricTestRunner.class)
public class OmegaTrackerTest {

    @Test
    public void aRewardClickCarriesTheDriversPhone() {
        ImConfigPreferences.getInstance().setDriverPhone("0412555777");

        OmegaTracker.trackRewardClick();

        String event = null;
        // Keeps the last matching line, so a later logging of the event wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Omega")) {
            if (item.msg.startsWith("ibt_gd_element_ck ")) {
                event = item.msg;
            }
        }
        assertNotNull(event);
        // The key must follow "{" or a space and end at "," or "}". "{phone=0412555777}" matches,
        // while "driver_phone=0412555777" does not.
        assertTrue(event, event.matches(".*[{ ]phone=0412555777[,}].*"));
    }
}
