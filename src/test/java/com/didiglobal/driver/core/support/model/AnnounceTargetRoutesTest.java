/*
 * Checks where a TextAnnounce leads when its JSON sets only a title and a portal_type. Type 6 must
 * start StateDetectActivity from the application, and that screen must then show its detecting
 * header. Type 18 must start NavSettingActivity from the activity on top.
 */
package com.didiglobal.driver.core.support.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.nav.setting.NavSettingActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStacks;
import com.didiglobal.driver.gsui.statedetected.StateDetectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An announcement without a portal url opens the page of its portal type when tapped: type 6 the
 * state check, type 18 the navigation settings over the page on top.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTargetRoutesTest {

    @Test
    public void stateCheckAnnouncementOpensTheCheckWhichStartsRunning() {
        new TextAnnounce("{\"title\":\"Check your state\",\"portal_type\":6}").openAnnounceTarget();
        // Type 6 is started from the application context, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StateDetectActivity.class.getName(), started.getComponent().getClassName());

        StateDetectActivity page = Robolectric.buildActivity(StateDetectActivity.class, started).setup().get();
        // Idles the main looper so the check's start-up work has run before its header is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.detect_ing_header_layout).getVisibility());
    }

    @Test
    public void navigationAnnouncementOpensTheNavigationSettingsOverTheTopPage() throws Exception {
        // Must run before the top activity is built, so the stack records it as the page on top.
        ActivityStacks.trackThisApplication();
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new TextAnnounce("{\"title\":\"Pick your navigation app\",\"portal_type\":18}").openAnnounceTarget();
        // Read from the top activity's shadow rather than the application's, so a start from any
        // other context fails this.
        assertEquals(NavSettingActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
