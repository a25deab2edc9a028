/*
 * Checks the text-only float guide dialog: once shown, its image and title are gone and its
 * description has text. A confirm click notifies the listener and keeps the dialog open, while a
 * cancel click notifies the listener and closes it.
 */
package com.didiglobal.driver.gsui.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text-only float guide: no picture or title, and only its buttons close it. */
@RunWith(RobolectricTestRunner.class)
public class FloatGuideTextDialogTest {

    @Test
    public void showsOnlyTheTextAndLeavesClosingToItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatGuideTextDialog dialog = new FloatGuideTextDialog(activity);
        // One-element arrays let the anonymous listener record its calls, since locals captured by
        // an inner class must be effectively final.
        final FloatGuideDialog[] confirmed = new FloatGuideDialog[1];
        final boolean[] cancelled = new boolean[1];
        dialog.setListener(new FloatGuideDialog.Listener() {
            @Override
            public void onConfirm(FloatGuideDialog d) {
                confirmed[0] = d;
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.float_guide_image).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.float_guide_title).getVisibility());
        assertFalse(((TextView) dialog.findViewById(R.id.float_guide_desc)).getText().toString().isEmpty());

        // Confirm hands the dialog itself to the listener, which assertSame verifies, and the
        // dialog stays showing afterwards.
        dialog.findViewById(R.id.float_guide_confirm).performClick();
        assertSame(dialog, confirmed[0]);
        assertTrue(dialog.isShowing());

        // Cancel is the click that dismisses, so isShowing turns false only after this step.
        dialog.findViewById(R.id.float_guide_cancel).performClick();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
