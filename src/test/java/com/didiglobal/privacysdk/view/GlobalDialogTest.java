/*
 * Checks a privacy dialog fragment under Robolectric. An activity is built, and the dialog is set
 * up through its builder chain and shown under a tag. The main looper is advanced so the pending
 * fragment work runs, and the dialog's view is then inspected by resource id. Clicking the
 * positive button, which has no action, and advancing the looper again must leave no fragment
 * under that tag.
 */
package com.didiglobal.privacysdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The privacy dialog fragment shown through its builder; a button without an action closes it. */
@RunWith(RobolectricTestRunner.class)
public class GlobalDialogTest {

    @Test
    public void builderShowsTheTitleAndOnlyTheGivenButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalDialog dialog = new GlobalDialog();
        dialog.newBuilder().setTitle("Location off").setDescription("")
                .setButtons(new GlobalDialog.IButtonAction[]{button("OK", GlobalDialog.IButtonAction.ButtonType.POSITIVE)})
                .show(activity.getSupportFragmentManager(), "privacy");
        // Showing commits the fragment asynchronously, so the clock is moved 300 ms before the
        // fragment and its view are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag("privacy"));
        View view = dialog.getView();
        assertEquals("Location off", ((TextView) view.findViewById(R.id.global_dialog_title)).getText().toString());
        // An empty description and an absent negative button are expected to hide their views, not
        // show them blank.
        assertEquals(View.GONE, view.findViewById(R.id.global_dialog_desc).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.global_dialog_negative).getVisibility());
        view.findViewById(R.id.global_dialog_positive).performClick();
        // The dismissal gets 400 ms, more than the 300 ms used for showing, before the tag lookup
        // must return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("privacy"));
    }

    private static GlobalDialog.IButtonAction button(final String text, final GlobalDialog.IButtonAction.ButtonType type) {
        return new GlobalDialog.IButtonAction() {
            @Override public String getText() { return text; }
            @Override public ButtonType getType() { return type; }
            // Returning null gives a button with no action of its own, the case the final lookup
            // covers.
            @Override public Runnable getAction() { return null; }
        };
    }
}
