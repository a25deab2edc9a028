/*
 * Opens the feedback drawer through FeedbackDialogUT with an extra-params map and a dismiss
 * callback, then drives its input and send button. The test checks that send is enabled only once
 * text is present, that the counter and hint follow the input, and that sending shows a toast,
 * runs the dismiss callback once and removes the drawer.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierFeedbackDrawer;
import com.didi.global.fintech.cashier.ui.util.FeedbackDialogUT;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CashierFeedbackDrawerTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void feedbackIsSentOnlyWithTextAndClosesTheDrawer() {
        // A one-element array serves as a counter the lambda can change, since captured locals
        // must be effectively final.
        int[] dismissed = {0};
        FeedbackDialogUT.INSTANCE.showSodaFeedbackDraw(activity, Map.of("order_id", "o-1"), () -> {
            dismissed[0]++;
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        GlobalCashierFeedbackDrawer drawer =
                (GlobalCashierFeedbackDrawer) activity.getSupportFragmentManager().findFragmentByTag("sodaFeedback");
        View root = drawer.requireView();
        View send = root.findViewById(R.id.drawer_btn);
        // Send starts disabled while the input is empty.
        assertFalse(send.isEnabled());

        ((EditText) root.findViewById(R.id.drawer_feedback_input)).setText("Card declined twice");
        // "Card declined twice" has 19 characters, so the counter reads 19/500, and the hint is
        // hidden once any text is present.
        assertEquals("19/500", ((TextView) root.findViewById(R.id.input_count_tip)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.input_hint_tv).getVisibility());
        assertTrue(send.isEnabled());

        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text must equal that string resource, read through the activity so it matches
        // the resolved language.
        assertEquals(activity.getString(R.string.Fintech_Payment_questionnaire_wrDw_bmrx), ShadowToast.getTextOfLatestToast());
        // The dismiss callback runs exactly once and the drawer leaves the fragment manager.
        assertEquals(1, dismissed[0]);
        assertFalse(drawer.isAdded());
    }
}
