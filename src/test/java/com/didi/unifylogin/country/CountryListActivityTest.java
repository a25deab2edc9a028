/*
 * Opens the country list the way a signed-out driver's phone page does, starting from the page
 * that ProgramStartTest provides. The test taps the country code prefix and builds
 * CountryListActivity from the intent that the tap started. It picks Australia and checks that the
 * prefix reads "+61" once the sign-in page has paused and resumed. CountryManager keeps the chosen
 * country across tests, so the finally block clears it even when an assertion fails.
 */
package com.didi.unifylogin.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didichuxing.driver.sdk.ProgramStartTest;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The country list as the phone page opens it from the program's start: the picked country's code becomes the page's prefix. */
@RunWith(RobolectricTestRunner.class)
public class CountryListActivityTest {

    @Test
    public void pickingACountryChangesThePhonePagesPrefix() throws Exception {
        ActivityController<AbsLoginBaseActivity> signIn = ProgramStartTest.phonePageOfASignedOutDriver();
        FragmentActivity host = signIn.get();
        TextView prefix = host.findViewById(R.id.tv_switch_country_code2);
        // Before any pick, the prefix is "+1".
        assertEquals("+1", prefix.getText().toString()); // the device's region, US
        try {
            prefix.performClick();
            Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
            // The list is built from the started intent, so the extras the phone page put in it
            // reach the list activity.
            CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, opened).setup().get();
            ListView countries = Views.ofType(list.getWindow().getDecorView(), ListView.class);
            // Each item whose text, from String.valueOf, starts with "Australia" is clicked; the
            // loop does not stop at the first match.
            for (int i = 0; i < countries.getCount(); i++) {
                if (String.valueOf(countries.getItemAtPosition(i)).startsWith("Australia")) {
                    countries.performItemClick(null, i, i);
                }
            }
            // Picking a country finishes the list.
            assertTrue(list.isFinishing());

            // The prefix is checked only after the sign-in page goes through pause and resume, as
            // it would when the list closes over it.
            signIn.pause().resume();
            assertEquals("+61", prefix.getText().toString());
        } finally {
            // Clears the chosen country so later tests start with none.
            CountryManager.getInstance().setCountry(null);
        }
    }
}
