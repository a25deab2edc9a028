/*
 * Robolectric tests for PopupDialog. Each test builds the dialog on a set-up Activity, shows it,
 * and calls idle() so posted work on the main looper runs. It then inspects the R.id.container
 * view group that holds the dialog's content. One test checks where a custom view is placed and
 * that an action built with false leaves the dialog open. The other checks that showing the dialog
 * again after dismiss leaves the container's child count unchanged.
 */
package com.didiglobal.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.ui.widget.GlobalButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own Activity
     * and dialogs never share a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs the main-looper tasks due within the next 600 ms of fake time, so delayed work started
     * by show, dismiss or a click has run before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void showsTheCustomViewAndKeepsItOpenForAnActionThatDoesNotDismiss() {
        PopupDialog dialog = new PopupDialog(activity);
        TextView custom = new TextView(activity);
        int[] clicks = {0};
        dialog.setTitle("Rate the trip");
        dialog.setCustomView(custom);
        // The third argument false is the case under test: clicking this action runs its listener,
        // yet the dialog must still be showing afterwards.
        dialog.setActions(new GlobalDialogAction("Later", v -> clicks[0]++, false));
        dialog.show();
        idle();

        ViewGroup container = dialog.findViewById(R.id.container);
        assertTrue(dialog.isShowing());
        assertSame(container, custom.getParent());
        // the custom view sits 10dp further from the title above it
        assertEquals(Math.round(10 * activity.getResources().getDisplayMetrics().density), custom.getPaddingTop());
        // Finds the action's button among the container's children; if there were several
        // GlobalButtons, the last one would win.
        GlobalButton later = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof GlobalButton) later = (GlobalButton) container.getChildAt(i);
        }
        later.performClick();
        idle();
        assertEquals(1, clicks[0]);
        assertTrue(dialog.isShowing());

        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showingAgainDoesNotAddTheContentTwice() {
        PopupDialog dialog = new PopupDialog(activity);
        dialog.setActions(new GlobalDialogAction("OK"));
        dialog.show();
        idle();
        ViewGroup container = dialog.findViewById(R.id.container);
        // Child count after the first show is the baseline; content added again on the second show
        // would make the final count larger.
        int count = container.getChildCount();
        dialog.dismiss();
        idle();
        dialog.show();
        idle();
        assertEquals(count, container.getChildCount());
    }
}
