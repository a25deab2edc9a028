/*
 * Opens ChangePriceActivity with an NAdjustFare extra and reads back its text views, or passes a
 * null fare to see it close. The first test also sends action_order_finish_success as a local
 * broadcast and idles the main looper, after which the screen must be finishing.
 */
package com.didi.gsui.orderflow.changeprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.nmodel.NAdjustFare;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The adjusted-fare screen: shows the fees, closes when the order is finished or has no fare. */
@RunWith(RobolectricTestRunner.class)
public class ChangePriceActivityTest {

    /**
     * Every test passes oid o1, and the fare goes under key_change_price; a null fare still adds
     * the key, with a null value.
     */
    private static Intent intent(NAdjustFare fare) {
        return new Intent(RuntimeEnvironment.getApplication(), ChangePriceActivity.class)
                .putExtra("params_oid", "o1").putExtra("key_change_price", fare);
    }

    @Test
    public void showsTheFeesAndClosesOnOrderFinished() {
        NAdjustFare fare = new NAdjustFare();
        fare.data = new NAdjustFare.Data();
        fare.data.fee_title = "Fare adjusted";
        fare.data.fee_detail = new NAdjustFare.FeeDetail();
        fare.data.fee_detail.origin_fee = new NAdjustFare.Fee();
        fare.data.fee_detail.origin_fee.fee_label = "Original";
        // The origin value has four fields: the first fills the fare type view and the second the
        // value view, and the last two are not checked here.
        fare.data.fee_detail.origin_fee.fee_value = new String[] {"R$", "12.50", "0", ""};
        fare.data.fee_detail.extra_fee = new NAdjustFare.Fee();
        fare.data.fee_detail.extra_fee.fee_label = "Extra";
        // Two fields instead of four: the case that the extra-fee assertions below cover.
        fare.data.fee_detail.extra_fee.fee_value = new String[] {"R$", "3.00"};
        ChangePriceActivity activity = Robolectric.buildActivity(ChangePriceActivity.class, intent(fare)).setup().get();

        // A fare with data keeps the screen open after setup.
        assertFalse(activity.isFinishing());
        assertEquals("Fare adjusted", text(activity, R.id.cp_fare_adjusted));
        assertEquals("R$", text(activity, R.id.cp_origin_fare_type));
        assertEquals("12.50", text(activity, R.id.cp_origin_fare_value));
        // A value that is not four fields long leaves only the label.
        assertEquals("Extra", text(activity, R.id.cp_extra_fare));
        assertEquals("", text(activity, R.id.cp_extra_fare_value));

        // The finish broadcast goes through LocalBroadcastManager and is handled only once the
        // main looper runs, hence the idle before the check.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("action_order_finish_success"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAFareItClosesAtOnce() {
        // With a null fare the activity finishes during setup, before any broadcast is sent.
        ChangePriceActivity activity = Robolectric.buildActivity(ChangePriceActivity.class, intent(null)).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static String text(ChangePriceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
