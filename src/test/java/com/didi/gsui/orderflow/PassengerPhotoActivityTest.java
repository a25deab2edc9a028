/*
 * Opens PassengerPhotoActivity with a single space as the photo extra, checks that the warning
 * view is visible, and then checks that the close button finishes the activity.
 */
package com.didi.gsui.orderflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The passenger's photo, full screen: a warning without a photo, closed by its close button. */
@RunWith(RobolectricTestRunner.class)
public class PassengerPhotoActivityTest {

    @Test
    public void withoutAPhotoTheWarningShowsAndCloseFinishes() {
        // A blank string is passed rather than an address, and the activity must treat it as no
        // photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerPhotoActivity.class)
                .putExtra("passenger_photo_hd", " ");
        PassengerPhotoActivity activity = Robolectric.buildActivity(PassengerPhotoActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.passenger_photo_warning).getVisibility());
        // performClick runs the close listener at once, so isFinishing can be checked right after.
        activity.findViewById(R.id.close_passenger_photo).performClick();
        assertTrue(activity.isFinishing());
    }
}
