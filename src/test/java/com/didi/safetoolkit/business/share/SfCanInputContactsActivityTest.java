/*
 * Launches the contact input activity with Robolectric and drives its views directly. The number
 * field's text toggles the submit view's clickability, and the field's function icon starts
 * another activity. Each test builds its own activity, the first with a threshold extra and the
 * second with none.
 */
package com.didi.safetoolkit.business.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.safetoolkit.widget.SfTextInputLayout;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The contact input screen: saving is possible once a number is typed; the save goes to the host's
 * contacts API, and without an answer from it the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class SfCanInputContactsActivityTest {

    @Test
    public void aTypedNumberEnablesSavingAndAFailedSaveKeepsTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SfCanInputContactsActivity.class)
                .putExtra("threshold", 3);
        SfCanInputContactsActivity activity = Robolectric.buildActivity(SfCanInputContactsActivity.class, intent)
                .setup().get();
        TextView submit = activity.findViewById(R.id.sf_submit_tv);
        SfTextInputLayout number = activity.findViewById(R.id.sf_number);
        assertFalse(submit.isClickable());

        // Setting the text changes clickability at once, with no looper idle needed before the
        // next check.
        number.getEditText().setText("5550100");
        assertTrue(submit.isClickable());
        submit.performClick();

        // The save gets no answer from the host's contacts API in this environment, so the screen
        // must not start finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theContactButtonOpensThePicker() {
        SfCanInputContactsActivity activity = Robolectric.buildActivity(SfCanInputContactsActivity.class).setup().get();
        SfTextInputLayout number = activity.findViewById(R.id.sf_number);

        number.getFunIcon().performClick();

        // Robolectric records the started intent instead of launching anything, so its extras can
        // be read here.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("single", false));
    }
}
