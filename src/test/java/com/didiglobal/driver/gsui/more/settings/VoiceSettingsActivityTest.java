/*
 * Checks VoiceSettingsActivity against the voice-assistance preference. With it on, the switch
 * starts checked and the warning shows until RECORD_AUDIO is granted and the page resumes.
 * Unchecking the switch writes false back. Opening the page with the preference on adds no
 * privacy-disclosure fragment for audio recording.
 */
package com.didiglobal.driver.gsui.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Switch;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The voice assistant page: its switch follows the voice assistance setting; with the setting on
 * and no microphone permission it warns, and the warning goes once the permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsActivityTest {

    @Test
    public void switchFollowsTheSettingAndWarnsWithoutTheMicrophone() {
        // The preference outlives a single test in the process, so each test sets it first; the
        // second test also resets it to false in its finally block.
        DriverPreferences.getInstance().setVoiceAssistanceEnabled(true);
        ActivityController<VoiceSettingsActivity> controller =
                Robolectric.buildActivity(VoiceSettingsActivity.class).setup();
        VoiceSettingsActivity page = controller.get();
        assertTrue(((Switch) page.findViewById(R.id.right_switch)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.warning_part).getVisibility());

        // Granting the permission alone does not change the view; the pause and resume that follow
        // make the page check again.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        assertEquals(View.GONE, page.findViewById(R.id.warning_part).getVisibility());

        ((Switch) page.findViewById(R.id.right_switch)).setChecked(false);
        assertFalse(DriverPreferences.getInstance().isVoiceAssistanceEnabled());
    }

    @Test
    public void openingThePageWithVoiceOnShowsNoDisclosure() {
        DriverPreferences.getInstance().setVoiceAssistanceEnabled(true);
        try {
            VoiceSettingsActivity page = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
            // Runs any pending fragment transactions, so a disclosure fragment added during setup
            // would be findable before the null check.
            page.getSupportFragmentManager().executePendingTransactions();
            assertNull(page.getSupportFragmentManager()
                    .findFragmentByTag("privacy_" + PrivacyTypeEnum.RECORD_AUDIO.getTypeId()));
        } finally {
            DriverPreferences.getInstance().setVoiceAssistanceEnabled(false);
        }
    }
}
