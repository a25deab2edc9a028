/*
 * Shows the delete dialog fragment over a bare activity with the contact name in its arguments,
 * then reads its texts or clicks cancel. The main looper is idled after the show and after the
 * click, because both the show and the dismissal run as fragment transactions on it.
 */
package com.didi.safetoolkit.business.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The contact delete dialog, shown as a dialog fragment the way its base class builds it. */
@RunWith(RobolectricTestRunner.class)
public class SfContactDeleteDialogTest {

    /**
     * The name goes in under the deleteContact argument key; the intro check below expects it at
     * the start of the intro text, followed by one space.
     */
    private static SfContactDeleteDialog shownOver(FragmentActivity activity) {
        SfContactDeleteDialog dialog = new SfContactDeleteDialog();
        Bundle args = new Bundle();
        args.putString("deleteContact", "Ana");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "delete");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void showsTheContactToRemoveWithItsButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SfContactDeleteDialog dialog = shownOver(activity);

        TextView intro = dialog.getDialog().findViewById(R.id.sf_delete_dialog_intro);
        // Expected strings come from the activity's resources, so the test matches whatever locale
        // is in use.
        assertEquals("Ana " + activity.getString(R.string.sf_no_longer_show), intro.getText().toString());
        assertEquals(activity.getString(R.string.sf_you_sure),
                ((TextView) dialog.getDialog().findViewById(R.id.sf_delete_dialog_title)).getText().toString());
        assertEquals(activity.getString(R.string.sf_remove),
                ((TextView) dialog.getDialog().findViewById(R.id.sf_delete_dialog_confirm)).getText().toString());
    }

    @Test
    public void cancelClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SfContactDeleteDialog dialog = shownOver(activity);

        dialog.getDialog().findViewById(R.id.sf_delete_dialog_cancel).performClick();
        ShadowLooper.idleMainLooper();

        // The cancel button dismisses the fragment, so once the transaction has run nothing is
        // left under the delete tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("delete"));
    }
}
