/*
 * Checks the face check's failure page. Given the fail reason extra, the activity shows a
 * BottomPopupWindow whose action sheet carries the verification-failed title. Tapping the
 * try-again text calls the static primary callback once and finishes the page. The callback is set
 * on the Companion before the activity is built. The main looper is advanced 400 ms after setup
 * and again after the tap, because neither the popup nor the finish happens immediately.
 */
package com.didiglobal.driver.gsui.paysecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.didiglobal.driver.common.Views.withText;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.didiglobal.driver.au.R;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalActionSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kotlin.Unit;

/**
 * The face check's failure page: it shows the popup for the reason that it is given, and the
 * driver's choice to try again is handed to the caller as the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyResultActivityTest {

    @Test
    public void failedCheckShowsTheRetryPopupAndHandsOnTheRetry() {
        // A one-element array lets the lambda count calls, because the locals a lambda captures
        // must be effectively final.
        int[] retried = new int[1];
        FaceVerifyResultActivity.Companion.setPrimaryCallback(() -> {
            retried[0]++;
            // The callback is a Kotlin function returning Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceVerifyResultActivity.class)
                .putExtra("face_verify_fail_reason", "face_verify_fail");
        ActivityController<FaceVerifyResultActivity> controller = Robolectric.buildActivity(FaceVerifyResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The popup is a Dialog, so ShadowDialog tracks it; the cast expects the latest dialog to
        // be this popup.
        BottomPopupWindow popup = (BottomPopupWindow) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        GlobalActionSheet sheet = popup.findViewById(R.id.main_view);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Finance_latour_Verification_failed_DFVj),
                sheet.getTitleText().getText().toString());

        String retry = RuntimeEnvironment.getApplication().getString(R.string.Finance_latour_Try_again_hZrA);
        // withText finds the view carrying the try-again string under the popup's decor view, and
        // that view is clicked.
        withText(popup.getWindow().getDecorView(), retry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, retried[0]);
        // The retry reaches the caller and the page closes in the same step.
        assertTrue(controller.get().isFinishing());
    }
}
