/*
 * Builds the two Hummer-backed order pages with no intent extras and checks whether they are
 * finishing. The price change page must close after an action_order_finish_success local broadcast
 * once the main looper is idled. The PIN page only has to get through setup without closing.
 */
package com.didi.gsui.orderflow.changeprice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.PassengerPinHummerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order flow's Hummer pages: the price change page closes once its order is finished; the
 * passenger PIN page opens on its Hummer page.
 */
@RunWith(RobolectricTestRunner.class)
public class HummerOrderPagesTest {

    @Test
    public void priceChangePageClosesWhenTheOrderFinishes() {
        ChangePriceHummerActivity page = Robolectric.buildActivity(ChangePriceHummerActivity.class).setup().get();
        assertFalse(page.isFinishing());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("action_order_finish_success"));
        // Idling the main looper delivers the broadcast; without it the page would still be open
        // when the assertion runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
    }

    @Test
    public void pinPageOpens() {
        PassengerPinHummerActivity page = Robolectric.buildActivity(PassengerPinHummerActivity.class).setup().get();
        // Built with no extras, the PIN page stays open after setup.
        assertFalse(page.isFinishing());
    }
}
