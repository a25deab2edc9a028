package com.didiglobal.driver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didi.flutter.nacho.NachoFlutterActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.main.diverinfo.DriverInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The personal page that the announcements, pushes and the control panel open by its route. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /**
     * The toggle is written first and init runs after it, so the value is already in the store
     * when init runs; commit() writes synchronously, unlike apply().
     */
    private static void storeProfileToggle(boolean allow) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("global_driver_flutter_person_center_profile_toggle", "{\"allow\":" + allow + "}").commit();
        ApolloSdk.init(app);
    }

    @Test
    public void personalRouteOpensThePageWithTheDriverInfo() {
        storeProfileToggle(false);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("unidriver://personalPage").start(home);
        // Under Robolectric the route's startActivity is only recorded on the home activity's
        // shadow, so the intent can be inspected here.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), intent.getComponent().getClassName());

        // Building the page from the routed intent gives it the same extras the route set.
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.show_person_fragment) instanceof DriverInfoFragment);
    }

    @Test
    public void withTheProfileToggleOnTheRouteOpensTheFlutterProfileInstead() {
        storeProfileToggle(true);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("unidriver://personalPage").start(home);
        assertEquals(NachoFlutterActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
