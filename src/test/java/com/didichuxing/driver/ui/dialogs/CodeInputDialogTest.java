/*
 * Drives the express-code dialog inside a Robolectric activity. It listens for the finish-flow
 * local broadcast and opens the dialog with only a title. It then types one digit into each pin
 * box and checks that the full code reaches the callback once. Last, it closes the dialog and
 * checks the broadcast and the restored soft-input mode.
 */
package com.didichuxing.driver.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse;
import com.didichuxing.driver.ui.CodeInputView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.TripFlowState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The code dialog as the finish flow shows it: the code the driver types goes to the caller, and
 * closing it ends the finish flow and gives the screen its keyboard mode back.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeInputDialogTest {

    @Test
    public void theTypedCodeReachesTheCallerAndClosingEndsTheFinishFlow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ADJUST_RESIZE is set first so the later checks can tell that the dialog swaps in
        // ADJUST_NOTHING while shown and puts this value back on close.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        List<String> finished = new ArrayList<>();
        // Collects every action received, so the final check proves the close sent the finish
        // action exactly once.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getAction());
            }
        }, new IntentFilter(TripFlowState.finishAction));

        NFinishOrderResponse.ExpressCodeExplain explain = new NFinishOrderResponse.ExpressCodeExplain();
        explain.title = "Receive code";
        List<String> codes = new ArrayList<>();
        CodeInputDialog dialog = new CodeInputDialog(activity)
                .showExpressCodeDialog("oid-1", explain, codes::add);

        // The mask in the next check keeps only the adjust bits, so any state bits the window also
        // carries do not affect the comparison.
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        assertEquals("Receive code", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // No description was set on explain, so the description line is expected to be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_desc).getVisibility());

        CodeInputView input = dialog.findViewById(R.id.ll_pin_code_edit);
        // Fills the boxes with 1, 2, 3 and so on. The expected list holding only "1234" means
        // there are four boxes and the callback fires once, when all are full, not once per digit.
        for (int i = 0; i < input.getChildCount(); i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        assertEquals(List.of("1234"), codes);

        dialog.findViewById(R.id.close_dialog).performClick();
        // Runs whatever the close click posted to the main looper before the dismissal and the
        // broadcast are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(TripFlowState.finishAction), finished);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }
}
