/*
 * Builds a LoginAlertDialogFragment through its Builder with a title, a message and two buttons.
 * Each button has a lambda that appends to clicks. After showing and idling, the test checks the
 * title, clicks positive then negative, and expects exactly those two entries in that order. So
 * each button calls only its own listener, once.
 */
package com.didi.unifylogin.utils.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sign-in pages' alert: its texts, and each button calls the listener given with its text. */
@RunWith(RobolectricTestRunner.class)
public class LoginAlertDialogFragmentTest {

    @Test
    public void eachButtonCallsItsOwnListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The Builder only collects texts and listeners; nothing is shown until show below.
        LoginAlertDialogFragment dialog = new LoginAlertDialogFragment.Builder(activity)
                .setTitle("Delete the account?")
                .setMessage("This can't be undone.")
                .setNegativeButton("Cancel", (d, v) -> clicks.add("negative"))
                .setPositiveButton("Delete", (d, v) -> clicks.add("positive"))
                .build();

        dialog.show(activity.getSupportFragmentManager(), "alert");
        // show commits asynchronously; idling creates the dialog so getDialog and its views are
        // available.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.getDialog().findViewById(R.id.txt_title);
        assertEquals("Delete the account?", title.getText().toString());
        dialog.getDialog().findViewById(R.id.btn_positive).performClick();
        dialog.getDialog().findViewById(R.id.btn_negative).performClick();
        // The list follows the click order, positive first, not the order the buttons were added
        // to the Builder.
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
