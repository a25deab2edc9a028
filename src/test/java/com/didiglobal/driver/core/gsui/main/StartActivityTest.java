/*
 * Turns off the GPS provider, then opens StartActivity with a main-launcher intent. A showing
 * GlobalDialog must appear, and the activity must not be finishing.
 */
package com.didiglobal.driver.core.gsui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.didiglobal.ui.popup.GlobalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen, as the launcher intent opens it, when the device's GPS is off. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void withGpsOffTheLauncherAsksForLocationAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Done before the activity is built, so it sees GPS off when it starts.
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home-screen launch sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

        // The latest dialog must exist, be a GlobalDialog, and still be showing.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GlobalDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The launcher stays open, waiting on the dialog, instead of moving on.
        assertFalse(start.isFinishing());
    }
}
