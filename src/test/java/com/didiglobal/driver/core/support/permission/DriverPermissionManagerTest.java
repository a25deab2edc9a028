/*
 * Checks the background-location dialog end to end. The flag is cleared and the rationale flag is
 * set for ACCESS_BACKGROUND_LOCATION. showBackgroundLocationDialog must then return true, and
 * clicking the dialog's confirm button must request that one permission from the host activity.
 * The finally block destroys the activity and clears the flag again, so later tests start from the
 * same state.
 */
package com.didiglobal.driver.core.support.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home's background-location dialog: confirming it asks for background location. */
@RunWith(RobolectricTestRunner.class)
public class DriverPermissionManagerTest {

    /**
     * An empty public subclass that Robolectric builds in place of RawActivity.
     */
    public static class Host extends RawActivity {
    }

    @Test
    public void confirmingTheHomeDialogAsksForBackgroundLocation() {
        String shownDays = "flag_start_off_interrupt_with_not_allow_background_location";
        // Clears the stored value under this key before the test and again in finally, so a run
        // leaves nothing behind.
        ImConfigPreferences.getInstance().putStringAndApply(shownDays, null);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host home = controller.get();
        try {
            // Makes the package manager report that a rationale should be shown for background
            // location.
            shadowOf(home.getPackageManager())
                    .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, true);
            // Both callbacks are empty because the test checks the permission request, not the
            // callbacks.
            assertTrue(DriverPermissionManager.showBackgroundLocationDialog(home, new CommonBottomDialog.BottomDialogCallback() {
                @Override
                public void onConfirmClick(CommonBottomDialog dialog) {
                }

                @Override
                public void onCancelClick(CommonBottomDialog dialog) {
                }
            }));
            // Idles so the dialog is up before it is looked up.
            ShadowLooper.idleMainLooper();

            // Clicks confirm on the latest dialog, which must be the one just shown.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            ShadowLooper.idleMainLooper();

            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertNotNull(request);
            // Exactly one permission must be requested, with no foreground location alongside it.
            assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, request.requestedPermissions);
        } finally {
            controller.destroy();
            ImConfigPreferences.getInstance().putStringAndApply(shownDays, null);
        }
    }
}
