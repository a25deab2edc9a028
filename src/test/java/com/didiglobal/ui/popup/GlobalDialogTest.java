/*
 * Tests a view-based GlobalDialog built on an activity, whose title, message and buttons appear as
 * child views of R.id.container. The children helper picks those views out by class and in order,
 * so the text checks rely on the title coming before the message. The tests cover a dialog whose
 * first button runs its listener and closes it, mask taps that follow the cancelable flag, a blank
 * title being left out, and a second show after a dismiss. Every wait is 600 ms.
 */
package com.didiglobal.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.didiglobal.driver.au.R;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long millis) {
        // Moves the main looper's clock ahead so that delayed show and dismiss work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns only direct children of the given type, in child order; nested views are not
     * searched, and an empty group gives an empty list.
     */
    private static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                found.add(type.cast(group.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void showsTitleMessageAndButtonsThenDismissesAfterTheClick() {
        GlobalDialog dialog = new GlobalDialog(activity);
        int[] clicks = {0};
        dialog.setTitle("Go offline?");
        dialog.setMessage("You will stop getting trips.");
        // Only the first action gets a click listener; the second, built from its text alone, must
        // still appear as a button.
        dialog.setButtons(new GlobalDialogAction("Offline", v -> clicks[0]++), new GlobalDialogAction("Cancel"));
        dialog.show();
        idle(600);

        assertTrue(dialog.isShowing());
        ViewGroup container = dialog.findViewById(R.id.container);
        assertEquals(View.VISIBLE, container.getVisibility());
        List<GlobalTextView> texts = children(container, GlobalTextView.class);
        assertEquals("Go offline?", texts.get(0).getText().toString());
        assertEquals("You will stop getting trips.", texts.get(1).getText().toString());
        List<GlobalButton> buttons = children(container, GlobalButton.class);
        assertEquals(2, buttons.size());
        // the first action is the highlighted one
        assertEquals(activity.getColor(R.color.driver_color_underline), buttons.get(0).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.driver_color_common_medium_black), buttons.get(1).getCurrentTextColor());

        // Clicking the first button must run its listener once and close the dialog.
        buttons.get(0).performClick();
        idle(600);
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void maskTapsDismissOnlyWhenCancelable() {
        GlobalDialog dialog = new GlobalDialog(activity);
        dialog.setMessage("m");
        // Cancelable is read when the mask is tapped: with false the dialog stays open, and
        // setting true while it is showing is enough for the next tap to close it.
        dialog.setCancelable(false);
        dialog.show();
        idle(600);
        dialog.findViewById(R.id.mask).performClick();
        idle(600);
        assertTrue(dialog.isShowing());

        dialog.setCancelable(true);
        dialog.findViewById(R.id.mask).performClick();
        idle(600);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blankTitleIsLeftOutAndTheMessageKeepsItsPadding() {
        GlobalDialog dialog = new GlobalDialog(activity);
        dialog.setTitle("Title");
        // A title of only spaces replaces the earlier one and counts as no title, so only one text
        // view is left.
        dialog.setTitle("  ");
        dialog.setMessage("only the message");
        dialog.show();
        idle(600);
        List<GlobalTextView> texts = children(dialog.findViewById(R.id.container), GlobalTextView.class);
        assertEquals(1, texts.size());
        assertEquals("only the message", texts.get(0).getText().toString());
        // With no title above it, the message's top padding is 0.
        assertEquals(0, texts.get(0).getPaddingTop());
    }

    @Test
    public void showsAgainAfterADismissWithTheSameContent() {
        GlobalDialog dialog = new GlobalDialog(activity);
        dialog.setTitle("Go offline?");
        dialog.setMessage("You will stop getting trips.");
        dialog.setButtons(new GlobalDialogAction("Offline"));
        dialog.show();
        idle(600);
        ViewGroup container = dialog.findViewById(R.id.container);
        // The child count and the message padding are recorded on the first show, so a second show
        // can be checked for added children or changed padding.
        int childCount = container.getChildCount();
        int messagePadding = children(container, GlobalTextView.class).get(1).getPaddingTop();
        dialog.dismiss();
        idle(600);

        // After showing again, the container found earlier must hold the same number of children,
        // so building the content a second time does not add another set.
        dialog.show();
        idle(600);
        assertTrue(dialog.isShowing());
        assertEquals(childCount, container.getChildCount());
        assertEquals(messagePadding, children(container, GlobalTextView.class).get(1).getPaddingTop());
    }
}
