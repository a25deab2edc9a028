/*
 * Shows a ProgressDialogFragment on a FragmentActivity with a message and cancelling turned off.
 * It checks the tag the fragment ends up under, that it is showing, its cancelable state and its
 * message text, and then dismisses it. Between the steps the main looper is idled, so the fragment
 * transactions have run before each check.
 */
package com.didi.unifylogin.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in's progress dialog, shown and dismissed as the pay pages' progress helper does. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogFragmentTest {

    @Test
    public void showsItsMessageUnderTheDefaultTagAndDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment progress = new ProgressDialogFragment();
        // The false given here is what isCancelable reports once the dialog is showing.
        progress.setMessageAndCancelable("Checking…", false);
        // No tag is given, yet the fragment is found below under "__didi_ProgressDialogFragment".
        progress.show(activity.getSupportFragmentManager(), null);
        // show commits its transaction asynchronously; idling runs it so the dialog and view
        // exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("__didi_ProgressDialogFragment"));
        assertTrue(progress.getDialog().isShowing());
        assertFalse(progress.isCancelable());
        assertEquals("Checking…", ((TextView) progress.requireView().findViewById(R.id.tv_msg)).getText().toString());

        progress.dismiss();
        // The dismissal is also committed asynchronously, so isAdded is read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isAdded());
    }
}
