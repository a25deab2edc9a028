/*
 * Covers three dialog fronts on one Robolectric activity. DialogManager is expected to keep a
 * single DiDiDialog showing. CommonDialog's builder is expected to drop the cancel button when the
 * dialog is made not cancelable. DialogDriver's builder is expected to ignore its accept button
 * until the checkbox is ticked. Button presses are counted through the shared listener fields or,
 * for the driver dialog, a local counter.
 */
package com.didiglobal.driver.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The driver dialogs as their fronts show them: DialogManager, CommonDialog's builder, DialogDriver's builder. */
@RunWith(RobolectricTestRunner.class)
public class CoreDialogsTest {

    private Activity activity;
    private int confirms;
    private int cancels;

    /**
     * Each callback only counts, so an assertion on confirms or cancels shows which button reached
     * the listener and how often.
     */
    private final DialogActionListener listener = new DialogActionListener() {
        @Override
        public void onConfirm() {
            confirms++;
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dialogManagerShowsOneDiDiDialogAtATime() {
        DialogManager manager = new DialogManager(activity);
        DiDiDialog first = manager.show("Go online?", "OK", "Cancel", listener);
        assertTrue(first.isShowing());
        assertEquals("Go online?", ((TextView) first.findViewById(R.id.tvMsg)).getText().toString());
        // Both buttons of the first dialog are clicked in turn, and each must reach the listener
        // exactly once.
        first.findViewById(R.id.submit_btn).performClick();
        first.findViewById(R.id.cancel_btn).performClick();
        assertEquals(1, confirms);
        assertEquals(1, cancels);

        // The three-argument show has no cancel text, and showing it must hide the first dialog.
        DiDiDialog second = manager.show("Offline", "OK", listener);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.cancel_btn).getVisibility());
    }

    @Test
    public void commonDialogWithoutCancelIgnoresTheNegativeButton() {
        // setCancelable2(false) wins over the negative text. The cancel button is expected to be
        // gone even though Later was set, while the description row stays visible.
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setTitle("Update").setMessage("A new version").setDescription("Now")
                .setPositiveText("Install").setNegativeText("Later").setCancelable2(false)
                .setDialogListener(listener).show();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_desp).getVisibility());
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals(1, confirms);
    }

    @Test
    public void driverDialogLeftButtonWaitsForTheCheckbox() {
        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals, yet it must raise the count.
        final int[] accepted = {0};
        DialogDriver driver = new DialogDriver.Builder(activity).setTitle("Terms").setContent("Read them")
                .setCheckboxText("I agree").setLeftButtonText("Accept").setRightButtonText("Later")
                .setCancelable(false)
                .setListener(new DialogDriver.ButtonListener() {
                    @Override
                    public void onFirstButtonClick(DialogView dv, View button) {
                        accepted[0]++;
                    }
                }).build();
        driver.show(false);
        assertTrue(driver.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The accept button is found by position: the last child of the first child of the bottom
        // area.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.driver_dialog_bottom)).getChildAt(0);
        View accept = row.getChildAt(row.getChildCount() - 1);
        // Before the radio is clicked, the accept click must not reach onFirstButtonClick. After
        // the radio is clicked, it must reach it exactly once.
        accept.performClick();
        assertEquals(0, accepted[0]);
        dialog.findViewById(R.id.driver_dialog_default_radio_click).performClick();
        accept.performClick();
        assertEquals(1, accepted[0]);
    }
}
