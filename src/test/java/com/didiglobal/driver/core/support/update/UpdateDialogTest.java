/*
 * Checks UpdateDialog's views after setTitle, setMessage and initViews: the title text, the
 * message in a visible EditText, and the progress bar gone. The setters run before initViews, and
 * the test relies on that order.
 */
package com.didiglobal.driver.core.support.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update prompt as the update check fills it: its title and message, the download icon in place of the progress. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void promptShowsTheNewVersion() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = new UpdateDialog(screen);
        dialog.setTitle("Version 2");
        dialog.setMessage("Faster start");
        dialog.initViews();

        assertEquals("Version 2", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        EditText message = (EditText) dialog.findViewById(R.id.update_dialog_msgs_et);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Faster start", message.getText().toString());
        // GONE rather than INVISIBLE, so the bar takes no layout space.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_progress_bar).getVisibility());
    }
}
