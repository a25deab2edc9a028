/*
 * Drives the policy page. A router interceptor given a PolicyRouterAdapter starts
 * GlobalCashierPolicyActivity only when the policy's show flag is set. The test then builds the
 * page from the captured intent and passes a pay-info response and an agree response straight to
 * its presenter. It checks the button text, the enabled state and that the page closes with
 * RESULT_OK. A second test checks that back closes the page with RESULT_CANCELED.
 */
package com.didi.global.fintech.cashier.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.base.BaseActivity;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.core.interceptor.PolicyRouterAdapter;
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor;
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierPolicyPresenter;
import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse;
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.PolicyInfo;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didiglobal.driver.au.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CashierPolicyTest {

    @Test
    public void aPolicyToShowOpensItsPageWhoseAgreeButtonClosesItWithOk() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RouterOpenInterceptor router = new RouterOpenInterceptor("u1");
        CashierParam order = new CashierParam();
        order.setOutTradeId("t1");
        // The order's out-trade id is set on the interceptor before any intercept call, so the
        // started intent is built from a populated order.
        router.setCashierParam(order);
        PolicyInfo policy = new PolicyInfo();
        router.intercept(host, new PolicyRouterAdapter(policy));
        // A fresh PolicyInfo has its show flag unset, so intercept starts nothing and no
        // result-launch is recorded.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        policy.setShow(true);
        router.intercept(host, new PolicyRouterAdapter(policy));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GlobalCashierPolicyActivity.class.getName(), started.intent.getComponent().getClassName());

        GlobalCashierPolicyActivity screen = Robolectric.buildActivity(GlobalCashierPolicyActivity.class, started.intent).setup().get();
        // mPresenter is declared on BaseActivity, so it must be looked up on that class;
        // getDeclaredField on the subclass would throw NoSuchFieldException.
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        GlobalCashierPolicyPresenter presenter = (GlobalCashierPolicyPresenter) field.get(screen);
        PayInfoResponse info = new PayInfoResponse();
        info.setPolicyInfo(new PolicyInfo());
        info.getPolicyInfo().setAgreeText("I agree");
        presenter.onPayInfoResponse(info, IGlobalCashierNetPresenter.API.PAY_INFO);
        Button agree = screen.findViewById(R.id.btn_pay);
        assertEquals("I agree", agree.getText().toString());
        assertTrue(agree.isEnabled());

        // After the click, the test delivers the agree reply itself. That reply finishes the page
        // with RESULT_OK.
        agree.performClick();
        presenter.onAgreePolicyResponse(new AgreePolicyResponse());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void backLeavesThePolicyPageUnagreed() {
        // This page is built with no intent and so has no extras, yet back still finishes it as
        // canceled.
        GlobalCashierPolicyActivity screen = Robolectric.buildActivity(GlobalCashierPolicyActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
