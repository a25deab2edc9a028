/*
 * Drives CommonBottomDialog through three of its showContent forms on a Robolectric activity.
 * These are four text arguments with a callback, five with a null callback, and six that bring up
 * the not-tips row. Clicks go through performClick on the real button ids, and the main looper is
 * idled before dismissal is checked.
 */
package com.didiglobal.driver.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.didiglobal.driver.au.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonBottomDialogTest {

    private Activity activity;
    /**
     * Counts confirm clicks. JUnit makes a new test instance for each test method, so it starts at
     * 0 every time.
     */
    private int confirms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both buttons dismiss the dialog they are handed, but only confirm is counted, so a test can
     * tell which button the dialog routed a click to.
     */
    private CommonBottomDialog.BottomDialogCallback dismissingCallback() {
        return new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog dialog) {
                confirms++;
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(CommonBottomDialog dialog) {
                dialog.dismiss();
            }
        };
    }

    /** The permission rationale form: title, content and one confirm button that the callback handles. */
    @Test
    public void confirmOnlyDialogShowsAndConfirmReachesCallback() {
        CommonBottomDialog dialog = new CommonBottomDialog(activity);
        dialog.setCancelable(false);
        // The four-argument form has only a confirm button, so the cancel button, its margin and
        // the not-tips row are all expected to be gone.
        dialog.showContent("Location", "Needed for orders", "OK", dismissingCallback());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_margin).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.not_tips_view).getVisibility());

        dialog.findViewById(R.id.confirm_btn).performClick();
        // Anything the click posts to the main looper runs here, before the counter and the
        // showing state are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirms);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutCallbackAnyClickDismisses() {
        CommonBottomDialog dialog = new CommonBottomDialog(activity);
        // With a null callback, a click on cancel is expected to dismiss the dialog by itself.
        dialog.showContent("t", "c", "OK", "Cancel", null);
        dialog.findViewById(R.id.cancel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notTipsRowTogglesSelection() {
        CommonBottomDialog dialog = new CommonBottomDialog(activity);
        dialog.showContent("t", "c", "OK", "Cancel", "", dismissingCallback());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.not_tips_view).getVisibility());
        View icon = dialog.findViewById(R.id.not_tips_icon_select);
        // Two clicks on the icon must turn the selection on and then off again.
        icon.performClick();
        assertTrue(dialog.isNotTipsSelected());
        icon.performClick();
        assertFalse(dialog.isNotTipsSelected());
    }
}
