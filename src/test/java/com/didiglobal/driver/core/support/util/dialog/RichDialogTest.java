/*
 * Checks the path from server JSON to a shown dialog. DialogUtils.fromJson parses an entry and
 * RichDialogFactory.create makes a model from it. DialogUtils.pollDialog takes the next usable
 * model from a queue and returns a RichDialog, which is shown through the activity's fragment
 * manager. A second poll on the emptied queue must return null.
 */
package com.didiglobal.driver.core.support.util.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.core.support.util.dialog.d.RichDialogFactory;
import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.didiglobal.driver.core.support.util.dialog.ui.DriverDialog;
import com.didiglobal.driver.core.support.util.dialog.ui.RichDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedList;
import java.util.Queue;

/** A server popup entry becomes a rich dialog that the dialog queue shows; entries the factories can't make are skipped. */
@RunWith(RobolectricTestRunner.class)
public class RichDialogTest {

    /**
     * A rich template entry with a title, a body and one button whose action_id is close.
     */
    private static final String ENTRY = "{\"id\":\"7\",\"template\":\"rich\",\"normal\":{\"data\":"
            + "{\"title\":{\"text\":\"Weekly bonus\"},\"body\":{\"text\":\"Finish 20 trips\"},"
            + "\"buttons\":[{\"text\":\"OK\",\"action_id\":\"close\"}]}}}";

    @Test
    public void serverEntryIsShownAsARichDialog() {
        DialogListInfo info = DialogUtils.fromJson(ENTRY, DialogListInfo.class);
        // LinkedList keeps insertion order, so the entry without data is polled first.
        Queue<DialogModel> queue = new LinkedList<>();
        // an entry without data makes no model; the queue skips it
        queue.add(RichDialogFactory.create(DialogUtils.fromJson("{\"id\":\"1\"}", DialogListInfo.class), "driver_newPopup"));
        queue.add(RichDialogFactory.create(info, "driver_newPopup"));

        // A single poll must pass over the first entry and return the second, which empties the
        // queue.
        DriverDialog dialog = DialogUtils.pollDialog(queue);
        assertTrue(dialog instanceof RichDialog);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shown as a dialog fragment, so nothing appears until the fragment transaction runs.
        dialog.show(activity.getSupportFragmentManager(), dialog.getDialogTag());
        // Runs the pending transaction, so getDialog returns the dialog instead of null.
        ShadowLooper.idleMainLooper();
        Dialog shown = dialog.getDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        assertNull(DialogUtils.pollDialog(queue));
    }
}
