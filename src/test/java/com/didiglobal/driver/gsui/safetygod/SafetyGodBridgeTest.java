/*
 * Checks SafetyGodBridge's intervention. After onAttach, onIntervene with a SafetyGodData shows a
 * dialog with the license verification title and a confirm button labelled with the
 * start-validation string. Clicking that button dismisses the dialog.
 */
package com.didiglobal.driver.gsui.safetygod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The car service's intervention: the license check prompt, and starting the check from it. */
@RunWith(RobolectricTestRunner.class)
public class SafetyGodBridgeTest {

    @Test
    public void interventionShowsTheLicenseCheckPromptThatStartsTheCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SafetyGodBridge bridge = new SafetyGodBridge();
        // The bridge is attached with the application context, while the prompt appears over the
        // activity passed to onIntervene.
        bridge.onAttach(activity.getApplicationContext());
        NSetOnlineStatusResponse.SafetyGodData data = new NSetOnlineStatusResponse.SafetyGodData();
        data.biz_code = 7;
        data.keeper_id = "k1";

        bridge.onIntervene(data, activity);

        // The latest dialog is taken as the prompt. The checks read its title and confirm text
        // views against the app's strings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.GDriver_verification_License_verification_BpTo),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.GDriver_verification_Validation_start_hHDX),
                ((TextView) dialog.findViewById(R.id.confirm_txt)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // After the confirm click the dialog is no longer showing.
        assertFalse(dialog.isShowing());
    }
}
