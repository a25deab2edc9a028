/*
 * Opens the carpool cash bill activity for order o-3 and waits, through LocalBffServer.idleUntil,
 * until its bill request has failed and the network error view is visible. It then checks that the
 * slide bar shows its fixed text and that the retry and error views are both shown. The wait is
 * needed because the failure is delivered from another thread, and assertTrue requires that the
 * condition was reached.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The carpool cash bill: the slide bar to confirm the cash, and the retry when the bill can't load. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolCashBillsActivityTest {

    @Test
    public void billThatCannotLoadOffersARetryAndTheSlideToConfirmTheCash() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarpoolCashBillsActivity.class)
                .putExtra("params_oid", "o-3");
        // setup() drives the activity to the resumed state before any check runs.
        CarpoolCashBillsActivity activity = Robolectric.buildActivity(CarpoolCashBillsActivity.class, intent).setup().get();
        // The failed request comes back from another thread.
        assertTrue(LocalBffServer.idleUntil(
                () -> activity.findViewById(R.id.cash_bills_net_err).getVisibility() == View.VISIBLE));

        // The slide text is expected even though the bill failed to load, so it comes from a
        // string resource rather than from the bill.
        assertEquals(activity.getString(R.string.cash_bills_bottom_slide_text),
                ((TextView) activity.findViewById(R.id.slide_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash_bills_retry).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash_bills_net_err).getVisibility());
    }
}
