/*
 * Drives the payment module through UniPayDelegate the way a hybrid page would. startUniPay or
 * gotoCreditCard launches an activity for result from a FragmentActivity. handleActivityResult
 * with the matching request code then answers the page's JsCallback with a JSONObject. The
 * callback appends every answer, in order, to answers, so tests check both what was answered and
 * how many times. The pay flows use request code 201 and the card flow uses 202.
 */
package com.didiglobal.unipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.GlobalCashierTransActivity;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didiglobal.api.unipay.UniPayApi;
import com.didiglobal.api.unipay.UniPayDelegate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniPayModuleTest {

    /** The module as the hybrid pages reach it: the registry's UniPayApi behind its front. */
    private final UniPayApi module = UniPayDelegate.getInstance();
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Takes the first callback argument as the JSONObject answer.
     */
    private final JsCallback callback = args -> answers.add((JSONObject) args[0]);
    private FragmentActivity page;

    @Before
    public void setUp() {
        // init runs before every test with the Robolectric application; each test also gets a
        // fresh page, while the module is whatever getInstance returns.
        module.init(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aPayOpensTheCashierAndAnswersThePageWithTheCashiersCode() throws Exception {
        JSONObject order = new JSONObject().put("sign", "s").put("bizContent", "{}").put("out_trade_id", "t1");
        module.startUniPay(page, order, callback);
        // Robolectric's shadow records the launch: the cashier must be started with code 201, and
        // its CashierParam extra must carry out_trade_id t1.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);
        assertEquals(GlobalCashierTransActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("t1", ((CashierParam) started.intent.getSerializableExtra("args_param")).getOutTradeId());

        module.handleActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("code", 1).putExtra("message", "paid"));
        assertEquals(1, answers.get(0).getInt("code"));
        assertEquals("paid", answers.get(0).getString("message"));
        // A second 201 result, this time with no intent, adds no answer; the count stays at one,
        // so the page is answered once for this pay.
        module.handleActivityResult(201, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
    }

    @Test
    public void versionOneGoesToTheUnifiedPayAndAnUnknownVersionOpensNothing() throws Exception {
        // Version 1 sends the order to UnipayEntranceActivity instead of the cashier; version 9
        // matches neither route, so nothing is launched.
        module.startUniPay(page, new JSONObject().put("version", "1").put("outTradeId", "t2"), callback);
        assertEquals(UnipayEntranceActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        module.startUniPay(page, new JSONObject().put("version", "9"), callback);
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // The cancelled 201 result still answers the page, with an empty JSONObject of length 0.
        module.handleActivityResult(201, Activity.RESULT_CANCELED, null);
        assertEquals(0, answers.get(0).length());
    }

    @Test
    public void aCardIsAnsweredAtOnceAndAgainWithTheAddedCard() throws Exception {
        // The card call answers at once with code 0, before any result. The 202 result then
        // answers a second time with refreshCard 1, code 1, and the card_index extra as cardIndex.
        module.gotoCreditCard(page, new JSONObject().put("status", 0).put("bindType", 1), callback);
        assertEquals(0, answers.get(0).getInt("code"));
        module.handleActivityResult(202, Activity.RESULT_OK, new Intent().putExtra("card_index", "c9"));
        JSONObject added = answers.get(1);
        assertEquals(1, added.getInt("refreshCard"));
        assertEquals(1, added.getInt("code"));
        assertEquals("c9", added.getString("cardIndex"));
        assertTrue(answers.size() == 2);
    }
}
