/*
 * Shows the amount drawer with a single limit of 10000 and a starting amount of 5000. It then
 * types 50000 and checks that the confirm button turns off and the limit's error text shows.
 */
package com.didi.payment.pix.transfer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.didi.payment.pix.net.response.PixSingleLimitResp;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/** The transfer's amount drawer: an amount above the user's single limit can't be confirmed. */
@RunWith(RobolectricTestRunner.class)
public class WalletInputAmountDialogTest {

    @Test
    public void anAmountAboveTheSingleLimitShowsTheLimitAndCannotBeConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        WalletInputAmountDialog dialog = new WalletInputAmountDialog(activity, amount -> Unit.INSTANCE);
        PixSingleLimitResp.PixSingleLimit limit = new PixSingleLimitResp.PixSingleLimit(
                new PixSingleLimitResp.UserPerLimitInfo(10000, "Up to R$ 100,00 a transfer", null));

        // 5000 lies within the 10000 limit, so the drawer opens with confirm on and no error.
        dialog.show(limit, "5000");
        View confirm = dialog.getDialog().findViewById(R.id.wlb_rcvConfirmButton);
        View error = dialog.getDialog().findViewById(R.id.tv_transferEditError);
        assertTrue(confirm.isEnabled());
        assertEquals(View.GONE, error.getVisibility());

        ((EditText) dialog.getDialog().findViewById(R.id.et_transferEditCardNumber)).setText("50000");
        // Typing 50000, which is above the 10000 limit, disables confirm and shows the error.
        assertFalse(confirm.isEnabled());
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
