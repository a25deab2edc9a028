/*
 * Shows each wallet popup over a bare activity through the support fragment manager, drains the
 * main looper so the dialog exists, then reads its views and clicks its button. The error popup is
 * checked by its fragment tag disappearing, and the terms popup by its callback and by isAdded
 * turning false.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallet's bottom popups: the top-up error and the terms to agree to. */
@RunWith(RobolectricTestRunner.class)
public class WalletPopupsTest {

    @Test
    public void theTopUpErrorShowsItsMessageAndClosesOnOk() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopUpCheckErrorDialogFragment popup = new TopUpCheckErrorDialogFragment();
        popup.setData("The card was declined");
        popup.show(activity.getSupportFragmentManager(), "top_up_error");
        // Show commits its fragment transaction asynchronously, so without draining the looper the
        // dialog would not yet be created when getDialog is called below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The card was declined", ((TextView) popup.getDialog().findViewById(R.id.tv_title)).getText().toString());
        popup.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dismissal also runs as a posted fragment transaction, and the idle above lets it
        // finish before the tag lookup.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("top_up_error"));
    }

    @Test
    public void agreeingToTheTermsReportsBackAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> agreed = new ArrayList<>();
        // The callback receives the clicked button, and recording that button's text lets the test
        // tell which button fired.
        TermsAndConditionsDialogFragment popup = new TermsAndConditionsDialogFragment("Terms", btn -> agreed.add(btn.getText().toString()));
        popup.setData("https://wallet.example/terms");
        popup.show(activity.getSupportFragmentManager(), "terms");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Terms", ((TextView) popup.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        popup.getDialog().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Agree"), agreed);
        assertFalse(popup.isAdded());
    }
}
