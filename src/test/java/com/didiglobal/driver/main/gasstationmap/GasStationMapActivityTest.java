/*
 * Starts GasStationMapActivity with a fuel type and name, finds the GasStationFragment among the
 * activity's fragments, and checks that it received the name as an argument. It then presses back
 * without changing the type and checks the result the activity leaves for its caller: RESULT_OK
 * with is_need_refresh set to false.
 */
package com.didiglobal.driver.main.gasstationmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The gas station map that the hybrid gas station page opens for a result (and reloads on a changed fuel type). */
@RunWith(RobolectricTestRunner.class)
public class GasStationMapActivityTest {

    @Test
    public void mapShowsTheStationListAndLeavesThePageAsItIsWhenTheTypeStays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GasStationMapActivity.class)
                .putExtra("product_type", "1").putExtra("product_name", "Gasoline");
        ActivityController<GasStationMapActivity> controller = Robolectric.buildActivity(GasStationMapActivity.class, intent).setup();
        GasStationMapActivity activity = controller.get();

        // The loop keeps the last matching fragment; if none matches, list stays null and the next
        // assertion fails.
        Fragment list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GasStationFragment) {
                list = fragment;
            }
        }
        assertNotNull(list);
        assertEquals("Gasoline", list.getArguments().getString("product_name"));

        // No fuel type change happened between setup and this back press.
        activity.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The extra's presence is checked separately, because a missing extra would read as the
        // default true and fail the next line with a less clear message.
        assertTrue(shadow.getResultIntent().hasExtra("is_need_refresh"));
        assertFalse(shadow.getResultIntent().getBooleanExtra("is_need_refresh", true));
    }
}
