/*
 * Opens SFEmergencyActivity with only the phone number to call, as the safety card does. The call
 * button must exist, and the location section must stay GONE because no emergency info has arrived
 * yet.
 */
package com.didiglobal.driver.comp.safetoolkit.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The emergency page, opened as the safety card opens it, with the number to call. */
@RunWith(RobolectricTestRunner.class)
public class SFEmergencyActivityTest {

    @Test
    public void thePageStaysHiddenUntilTheEmergencyInfoArrives() {
        // Only the phone extra is set, so the page starts without emergency info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFEmergencyActivity.class)
                .putExtra("emergency_phone", "000");
        ActivityController<SFEmergencyActivity> controller = Robolectric.buildActivity(SFEmergencyActivity.class, intent).setup();
        SFEmergencyActivity activity = controller.get();

        View callButton = activity.findViewById(R.id.emergency_call_button);
        assertNotNull(callButton);
        // With no emergency info the location section is GONE, while the call button is already in
        // the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.location_content).getVisibility());
    }
}
