/*
 * Starts UnipayEntranceActivity with a uni_pay_param JSON holding an outTradeId and a sid. Under
 * Robolectric, the activity must already be finishing once setup returns, and its result code must
 * be RESULT_CANCELED, which is how the caller learns the order stays unpaid.
 */
package com.didiglobal.unipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnipayEntranceActivityTest {

    @Test
    public void thePayEntranceAnswersUnpaidWithoutThePaymentService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnipayEntranceActivity.class)
                .putExtra("uni_pay_param", "{\"outTradeId\":\"T-7\",\"sid\":\"global_driver\"}");
        UnipayEntranceActivity activity = Robolectric.buildActivity(UnipayEntranceActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
