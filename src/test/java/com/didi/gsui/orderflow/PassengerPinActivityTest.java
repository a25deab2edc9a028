/*
 * Saves an order, opens PassengerPinActivity with an encrypted PIN, an amount and a currency
 * symbol, then enters the same code three times through its CodeInputView. After each entry the
 * main looper is idled so the check completes. The test then reads failedAttempts, the toast count
 * and whether the activity is finishing, and after the third entry it reads the result intent.
 * tearDown clears the saved order from the shared OrderSyncManager.
 */
package com.didi.gsui.orderflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The passenger's PIN check before a cash payment: without the native PIN library no code matches,
 * so the driver is warned twice and the third wrong code ends the check with result 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerPinActivityTest {

    @After
    public void tearDown() {
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    @Test
    public void threeWrongCodesEndTheCheck() {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-7";
        // An order is in service during the check; tearDown removes it again so other tests start
        // without one.
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerPinActivity.class)
                .putExtra("params_encrypt_pin", "0123456789abcdef0123456789abcdef")
                .putExtra("params_amount", "12.50")
                .putExtra("params_currency_symbol", "$");
        PassengerPinActivity activity = Robolectric.buildActivity(PassengerPinActivity.class, intent).setup().get();
        CodeInputView codeInput = activity.findViewById(R.id.code_input);

        // Each attempt repeats the same sequence, setFocus(1) followed by setCode, so every entry
        // is made in the same state.
        codeInput.setFocus(1);
        codeInput.setCode("1234");
        // Idling runs the pending check, so the counters can be read afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.failedAttempts);
        // The first failure shows one toast; the toast count is not checked after the later
        // attempts.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        codeInput.setFocus(1);
        codeInput.setCode("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.failedAttempts);
        assertFalse(activity.isFinishing());

        codeInput.setFocus(1);
        codeInput.setCode("1234");
        shadowOf(Looper.getMainLooper()).idle();
        // The third failure finishes the activity with RESULT_OK and 2 in
        // params_pin_verify_result, so the caller learns of the failure from the extra and not
        // from the result code.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("params_pin_verify_result", 0));
    }
}
