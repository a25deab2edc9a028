/*
 * Checks how CustomBottomDialog shows its texts and who handles a tap. With a listener, confirm
 * goes to onConfirm and the dialog stays open. A null cancel text hides the cancel button, and no
 * extra view hides the extra area. With a null listener, tapping cancel dismisses the dialog.
 * actions records the listener calls in order.
 */
package com.didi.unifylogin.utils.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sign-in's bottom dialog: its texts, its buttons and who decides on a tap. */
@RunWith(RobolectricTestRunner.class)
public class CustomBottomDialogTest {

    /**
     * Recorded listener calls; each test instance gets a fresh list.
     */
    private final List<String> actions = new ArrayList<>();

    @Test
    public void confirmGoesToTheListenerAndAMissingCancelTextHidesCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomBottomDialog dialog = new CustomBottomDialog(activity);
        // Arguments: title, content, confirm text, a null cancel text, and the listener.
        dialog.show("Change number", "We'll send a code", "Continue", null, new CustomBottomDialog.OnDialogActionListener() {
            @Override
            public void onConfirm(CustomBottomDialog d) {
                actions.add("confirm");
            }

            @Override
            public void onCancel(CustomBottomDialog d) {
                actions.add("cancel");
            }
        });

        assertTrue(dialog.isShowing());
        assertEquals("We'll send a code", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        // show takes no extra view, so the extra content area stays gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.extra_content).getVisibility());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("[confirm]", actions.toString());
        // When a listener takes the tap, the dialog is not dismissed for it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutAListenerATapDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomBottomDialog dialog = new CustomBottomDialog(activity);
        // Cancel text "Cancel" and an extra view are given, but the listener is null.
        dialog.showWithExtra("Title", "Text", "OK", "Cancel", new View(activity), null);
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
