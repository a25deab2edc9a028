/*
 * Checks that routing to the trip end path on a listed device opens the variant activity with its
 * cover view visible. The test writes a crash-types toggle into the ApolloSdk preference store
 * whose device list names the current model and SDK level. It re-initialises the SDK so the toggle
 * is read, starts the route, and builds the activity from the started intent. Tear-down clears the
 * store and initialises the SDK again.
 */
package com.didi.gsui.orderflow.tripendv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.didi.drouter.api.DRouter;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.driver.au.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a device that the crash list names, the trip's end route opens the page's variant with its cover. */
@RunWith(RobolectricTestRunner.class)
public class TripEndV2ActivityFix28Test {

    /**
     * The Robolectric application, used for preferences, routing and reading started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clearing the store and re-initialising the SDK stops the toggle from reaching later
        // tests.
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().clear().commit();
        ApolloSdk.init(app);
    }

    @Test
    public void aListedDeviceOpensTheVariantWithItsCoverShown() throws Exception {
        // One entry with this device's model and SDK level, so the current device matches the
        // list.
        JSONArray devices = new JSONArray().put(new JSONObject().put("model", Build.MODEL).put("os_version", Build.VERSION.SDK_INT));
        // The toggle is allowed, and its t_end_device parameter holds the device list as a JSON
        // string, not as a nested array.
        JSONObject toggle = new JSONObject().put("allow", true)
                .put("params", new JSONObject().put("t_end_device", devices.toString()));
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("global_driver_opt_crash_types", toggle.toString()).commit();
        // The SDK is initialised again after the write so that it reads the new toggle.
        ApolloSdk.init(app);

        // No activity is passed to start, so the started intent is recorded on the application.
        DRouter.build("/main/tripEnd").putExtra("params_oid", "o-8").start();

        // Reads the application's next started intent and expects it to name the variant class.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TripEndV2ActivityFix28.class.getName(), opened.getComponent().getClassName());
        TripEndV2ActivityFix28 page = Robolectric.buildActivity(TripEndV2ActivityFix28.class, opened).setup().get();
        // The cover view must be visible on the listed device.
        assertEquals(View.VISIBLE, page.findViewById(R.id.trip_end_fix_view).getVisibility());
    }
}
