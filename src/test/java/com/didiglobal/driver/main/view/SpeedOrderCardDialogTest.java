/*
 * Builds a SpeedOrderCardDialog from a parsed NOrderCardResponse whose autoAcceptMsg carries the
 * display text and a display time in seconds, given as a string. The tests check the text shown,
 * the timed close and the close icon. Timing is driven by idling Robolectric's main looper, not by
 * real waiting.
 */
package com.didiglobal.driver.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The card that tells the driver an order was accepted for them, shown as a dialog. */
@RunWith(RobolectricTestRunner.class)
public class SpeedOrderCardDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * displayTime is spliced in as a JSON string, so the card receives "3" rather than the number
     * 3.
     */
    private static NOrderCardResponse card(String displayTime) {
        return new Gson().fromJson("{\"data\":{\"pull_data\":{\"autoAcceptMsg\":{\"displayInfo\":\"Accepted for you\","
                + "\"displayTime\":\"" + displayTime + "\"}}}}", NOrderCardResponse.class);
    }

    @Test
    public void showsTheAcceptedOrderAndClosesWhenItsTimeRunsOut() {
        SpeedOrderCardDialog dialog = new SpeedOrderCardDialog(activity, card("3"));
        dialog.showSafely();
        assertTrue(dialog.isShowing());
        assertEquals("Accepted for you", ((TextView) dialog.findViewById(R.id.tv_speed_order_accept)).getText().toString());

        // After 2 of the 3 seconds the card is still up; two more seconds, 4 in all, pass the
        // limit and close it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCloseIconTakesTheCardDownAtOnce() {
        // The looper is never advanced here, so the close can only come from the click itself.
        SpeedOrderCardDialog dialog = new SpeedOrderCardDialog(activity, card("0"));
        dialog.showSafely();
        dialog.findViewById(R.id.iv_speed_order_accept_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
