/*
 * Runs PrivacyDisclosureTask on a resumed FragmentActivity and reads the activity start it
 * records. It then opens PermissionGuideActivity with that intent and taps allow. The guide must
 * finish with RESULT_OK and leave guide_show at 1 in the "privacy_disclosure" storage.
 */
package com.didiglobal.driver.core.gsui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.gsui.main.splash.task.PrivacyDisclosureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The splash's privacy task opens the permission guide; allowing answers OK and counts the showing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideActivityTest {

    @Test
    public void splashTaskOpensTheGuideAndAllowingAnswersOk() {
        // Only created here; the task gets the activity before it is started and resumed, and it
        // runs after both.
        ActivityController<FragmentActivity> splash = Robolectric.buildActivity(FragmentActivity.class).create();
        PrivacyDisclosureTask task = new PrivacyDisclosureTask(splash.get());
        splash.start().resume();
        task.execute();

        // The start is recorded by Robolectric, not launched, so the guide is built from this
        // intent below.
        Intent opened = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), opened.getComponent().getClassName());

        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class, opened).setup().get();
        guide.findViewById(R.id.global_privacy_disclosure_allow_btn).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
        // Read with a default of 0, so a missing key fails the check.
        assertEquals(1, StorageFactory.create("privacy_disclosure").getInt("guide_show", 0));
    }
}
