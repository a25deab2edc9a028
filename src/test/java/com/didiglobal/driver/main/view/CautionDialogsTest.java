/*
 * Shows LocationErrorDialog and OptimizationCautionDialog over a plain activity and finds their
 * buttons by walking the dialog window's view tree. Because the walk collects buttons in layout
 * order, index 0 and 1 are the first and second buttons found. The first test checks the two
 * labels and that tapping the second button closes the dialog even with no serving order. The
 * second test checks that the up button's label carries a 5 s countdown. It also checks the dialog
 * is still shown after 3 s and closed after 6 s.
 */
package com.didiglobal.driver.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The caution cards that the serving page shows as dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CautionDialogsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Depth-first walk in child order: a Button is added and not searched further, while any other
     * ViewGroup has its children visited from index 0 upward.
     */
    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<Button> buttons(Dialog dialog) {
        List<Button> out = new ArrayList<>();
        // Starting at the decor view covers every button in the dialog's window.
        collectButtons(dialog.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void locationErrorCardClosesOnEitherChoice() {
        LocationErrorDialog dialog = new LocationErrorDialog(activity, 1);
        dialog.showSafely();
        assertTrue(dialog.isShowing());
        List<Button> choices = buttons(dialog);
        assertEquals(activity.getString(R.string.location_error_notice_button_down), choices.get(0).getText().toString());
        assertEquals(activity.getString(R.string.location_error_notice_button_up), choices.get(1).getText().toString());

        // No serving order: the report fails inside its try and the dialog still closes.
        choices.get(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optimizationCardTakesTheUpChoiceWhenItsCountdownRunsOut() {
        int[] text = {R.string.location_error_notice_content, R.string.location_error_notice_im_content_2,
                R.string.location_error_notice_im_content};
        OptimizationCautionDialog dialog = new OptimizationCautionDialog(activity, 2, true, false, 1, text);
        dialog.showSafely();
        Button up = buttons(dialog).get(1);
        // The label is the button's string followed by the seconds left, which are 5 right after
        // showing.
        assertEquals(activity.getString(R.string.GDriver_optimization_Passenger_please_khVr) + " (5s)", up.getText().toString());

        // At 3 s the 5 s countdown has not run out, so the dialog is still showing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        // By 6 s in total the countdown has passed 5 s and the dialog has closed by itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
