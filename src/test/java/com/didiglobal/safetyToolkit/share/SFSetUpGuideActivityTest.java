/*
 * Builds SFSetUpGuideActivity, clicks its bottom button, and checks both results of that one
 * click: an intent for SFShareChannelActivity recorded on the activity's shadow, and the guide
 * finishing.
 */
package com.didiglobal.safetyToolkit.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The trip sharing set-up guide: its button goes on to the share channel screen and leaves the guide. */
@RunWith(RobolectricTestRunner.class)
public class SFSetUpGuideActivityTest {

    @Test
    public void theButtonOpensTheShareChannelScreenAndClosesTheGuide() {
        SFSetUpGuideActivity guide = Robolectric.buildActivity(SFSetUpGuideActivity.class).setup().get();

        guide.findViewById(R.id.bottom_button).performClick();

        Intent started = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(SFShareChannelActivity.class.getName(), started.getComponent().getClassName());
        // isFinishing is true as soon as finish has been called, without driving the lifecycle any
        // further.
        assertTrue(guide.isFinishing());
    }
}
