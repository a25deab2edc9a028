/*
 * Tests two Pix pages launched from a host. A "pix_code" action of version "1" opens the copy
 * page, whose button puts the code on the clipboard. A bank-details router adapter opens the
 * details page only when the bank has an org id. Before each test, the cashier facade is
 * initialised with a proxy config and the driver theme.
 */
package com.didi.global.fintech.cashier.pix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.base.BaseActivity;
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankDetailsRouterAdapter;
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.request.CashierActionData;
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse;
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixDetailsPresenter;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixCopyCodeHandler;
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didiglobal.driver.au.R;

import com.didi.global.fintech.cashier.user.facade.CashierFacade;
import com.didi.global.fintech.cashier.user.facade.CashierInitConfig;
import com.didi.global.fintech.cashier.user.theme.ThemeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierPixPagesTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        // In the proxy config, methods returning String give "", double gives 0.0 and any other
        // return type gives an empty map, so the facade can start without a real config.
        CashierInitConfig config = (CashierInitConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CashierInitConfig.class}, (proxy, method, args) ->
                        method.getReturnType() == String.class ? "" : method.getReturnType() == double.class ? 0.0 : Collections.emptyMap());
        CashierFacade.getInstance().init(RuntimeEnvironment.getApplication(), ThemeType.THEME_GLOBAL_DRIVER, config);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aPixCodeOfVersionOneOpensTheCopyPageWhoseButtonCopiesTheCode() {
        CashierAction action = new CashierAction();
        action.setAction("pix_code");
        CashierActionData data = new CashierActionData();
        data.setPixCode("00020126pix");
        data.setPixVersion("1");
        action.setActionData(data);
        // The handler takes a "pix_code" action of version "1" and returns true. It launches the
        // copy page for a result, which is captured on the next line.
        assertTrue(new GlobalCashierPixCopyCodeHandler().handle(host, host, action, new CashierParam(), "u1"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GlobalCashierPixCopyActivity.class.getName(), started.intent.getComponent().getClassName());

        GlobalCashierPixCopyActivity screen = Robolectric.buildActivity(GlobalCashierPixCopyActivity.class, started.intent).setup().get();
        // The copy page shows the code exactly as it came in the action data.
        assertEquals("00020126pix", ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());
        screen.findViewById(R.id.btn_copy).performClick();
        // After the click, the first item of the primary clip holds the same code.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("00020126pix", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBanksLogoOpensItsDetailsWhichShowTheServersAnswerAndCloseOnTheButton() throws Exception {
        RouterOpenInterceptor router = new RouterOpenInterceptor("u1");
        // A bank with a null org id (the first PixBankData argument) starts nothing. The same bank
        // with "o1" does start the details page.
        router.intercept(host, new PixOpenBankDetailsRouterAdapter(new PixBankData(null, "Bank", null)));
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());

        router.intercept(host, new PixOpenBankDetailsRouterAdapter(new PixBankData("o1", "Bank", null)));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        GlobalCashierPixDetailsActivity screen = Robolectric.buildActivity(GlobalCashierPixDetailsActivity.class, started.intent).setup().get();
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        // Passing this response to the presenter fills tv_item_title with the org name and
        // tv_item_info with the description. The branch names and the button text are set as well.
        PixOpenBankOrgDetailsResponse details = new PixOpenBankOrgDetailsResponse();
        details.setOrgName("Banco Um");
        details.setOrgDesc("About");
        details.setSubOrgNames(List.of("Branch A", "Branch B"));
        details.setButton("Close");
        ((GlobalCashierPixDetailsPresenter) field.get(screen)).onPixOpenBankOrgDetailsResponse(details);
        assertEquals("Banco Um", ((TextView) screen.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("About", ((TextView) screen.findViewById(R.id.tv_item_info)).getText().toString());

        assertFalse(screen.isFinishing());
        // btn_pay closes the details page.
        screen.findViewById(R.id.btn_pay).performClick();
        assertTrue(screen.isFinishing());
    }
}
