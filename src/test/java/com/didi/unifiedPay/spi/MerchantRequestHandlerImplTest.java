/*
 * Calls MerchantRequestHandlerImpl.startMerchantRequest on a Robolectric Activity and reads the
 * intent it starts through the activity's shadow. When the first argument is true, nothing is
 * started. Otherwise it opens GlobalMerchantUniPayActivity with the request type under EXTRA_TYPE
 * and a PayParam under EXTRA_PARAM. The trade id reaches PayParam.outTradeId for TYPE_H5, but not
 * for TYPE_MERCHANT_SDK.
 */
package com.didi.unifiedPay.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.unifiedPay.component.model.PayParam;

import global.didi.pay.merchant.GlobalMerchantUniPayActivity;
import global.didi.pay.merchant.processor.model.MerchantRequestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantRequestHandlerImplTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity
     * with no earlier started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MerchantRequestHandlerImpl handler = new MerchantRequestHandlerImpl();

    @Test
    public void aWebRequestOpensThePayScreenWithItsTradeId() {
        // False first argument, web type, trade id "T-42", and both trailing arguments null.
        handler.startMerchantRequest(false, activity, MerchantRequestType.TYPE_H5, "T-42", null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalMerchantUniPayActivity.class.getName(), started.getComponent().getClassName());
        PayParam param = (PayParam) started.getSerializableExtra(GlobalMerchantUniPayActivity.EXTRA_PARAM);
        assertEquals("T-42", param.outTradeId);
    }

    @Test
    public void anSdkRequestCarriesTheEmptyParamAndASkippedOneOpensNothing() {
        // With true as the first argument, nothing is started even though a trade id is given, so
        // the shadow has no next intent.
        handler.startMerchantRequest(true, activity, MerchantRequestType.TYPE_PC, "T-1", null, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // "T-2" is passed, yet the SDK request's PayParam leaves outTradeId null; the param itself
        // is still present.
        handler.startMerchantRequest(false, activity, MerchantRequestType.TYPE_MERCHANT_SDK, "T-2", null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertSame(MerchantRequestType.TYPE_MERCHANT_SDK, started.getSerializableExtra(GlobalMerchantUniPayActivity.EXTRA_TYPE));
        assertNull(((PayParam) started.getSerializableExtra(GlobalMerchantUniPayActivity.EXTRA_PARAM)).outTradeId);
    }
}
