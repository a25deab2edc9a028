/*
 * Robolectric tests that hand each cashier action handler a CashierAction built by action() and
 * check the effect on the host: started activities, view-model state, process-wide singletons,
 * dialogs, EventBus posts and the callbacks recorded in CashierHost.outcomes. setUp initializes
 * the CashierFacade singleton with a proxy config and then builds a resumed host, so each handler
 * runs against an initialized facade and a live activity. Most tests also try a rejected case,
 * such as a missing field, a wrong action name or a null param, and expect handle to return false.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.GlobalCashierConfirmPayActivity;
import com.didi.global.fintech.cashier.core.GlobalCashierWebActivity;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierMultiVerifyActionCallback;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierThreeDSActionCallback;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierAddCardActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierAppToAppRedirectActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierConfirmPayActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierOpenUrlActionHandler;
import com.didi.global.fintech.cashier.core.utils.SurveyDataManager;
import com.didi.global.fintech.cashier.core.vm.AppToRedirectActionVM;
import com.didi.global.fintech.cashier.core.vm.PixActionManager;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.request.CashierActionData;
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest;
import com.didi.global.fintech.cashier.model.net.response.GlobalCashierAdyen3DSModel;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;
import com.didi.global.fintech.cashier.pix.GlobalCashierPixDialog;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixCopyCodeHandler;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixOpenBankConfirmHandler;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixOpenBankHandler;
import com.didi.global.fintech.cashier.threeds.spi.GlobalCashier3DSV2ActionHandler;
import com.didi.global.fintech.cashier.threeds.spi.GlobalCashierMultiVerifyActionHandler;
import com.didi.global.fintech.cashier.user.facade.CashierFacade;
import com.didi.global.fintech.cashier.user.facade.CashierInitConfig;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.theme.ThemeType;
import com.didiglobal.driver.au.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import global.didi.pay.threeds.ThreeDSFactory;
import global.didi.pay.threeds.network.model.ThreedsError;

@RunWith(RobolectricTestRunner.class)
public class CashierActionHandlersTest {

    /** The cashier screen that an action arrives on; it hears the 3DS and verify outcomes. */
    public static class CashierHost extends FragmentActivity
            implements IGlobalCashierThreeDSActionCallback, IGlobalCashierMultiVerifyActionCallback {
        /**
         * Each callback appends one string in arrival order, so a test can compare the whole list
         * with List.of; the failure strings append actionParams to show which action params the
         * handler passed on, e.g. "3ds failed three_ds_v2".
         */
        final List<String> outcomes = new ArrayList<>();

        @Override
        public void onCybsThreeDSSuccess(PrepayRequest.ThreeDSV2 threeDSV2, String actionParams) {
            outcomes.add("3ds success");
        }

        @Override
        public void onThreeDSFailed(ThreedsErrorModel errorModel, String actionParams) {
            outcomes.add("3ds failed " + actionParams);
        }

        @Override
        public void onThreeDSCancel(ThreedsError threedsError, ThreeDSFactory.ThreeDSModel threeDSModel) {
            outcomes.add("3ds cancel");
        }

        @Override
        public void onAdyenThreeDSSuccess(GlobalCashierAdyen3DSModel adyen3DSModel) {
            outcomes.add("adyen success");
        }

        @Override
        public void onMultiVerifySuccess(PrepayRequest.VerifyResultInfo verifyResultInfo, PrepayRequest.ThreeDSV2 threeDSV2, String actionParams) {
            outcomes.add("verify success");
        }

        @Override
        public void onMultiVerifyCybsFail(ThreedsErrorModel threedsErrorModel, String actionParams) {
            outcomes.add("verify 3ds failed " + actionParams);
        }

        @Override
        public void onMultiVerifyCybsCancel(ThreedsError threedsError, ThreeDSFactory.ThreeDSModel threeDSModel) {
            outcomes.add("verify 3ds cancel");
        }

        @Override
        public void onMultiVerifyRiskControlFail(int errorCode, String errorMessage) {
            outcomes.add("verify risk failed");
        }
    }

    private CashierHost host;

    @Before
    public void setUp() {
        // Gives init a config without a real implementation: every String method answers "", every
        // double method 0.0, and any other method an empty map.
        CashierInitConfig config = (CashierInitConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CashierInitConfig.class}, (proxy, method, args) ->
                        method.getReturnType() == String.class ? "" : method.getReturnType() == double.class ? 0.0 : Collections.emptyMap());
        // Runs before the host is built, and again before every test because JUnit makes a fresh
        // test instance each time.
        CashierFacade.getInstance().init(RuntimeEnvironment.getApplication(), ThemeType.THEME_GLOBAL_DRIVER, config);
        // setup() takes the activity through create, start and resume, so it can start activities
        // for result and host fragments.
        host = Robolectric.buildActivity(CashierHost.class).setup().get();
    }

    /**
     * The name is what the handlers match on; several tests reuse the same data under another name
     * to show the handler refuses it.
     */
    private static CashierAction action(String name, CashierActionData data) {
        CashierAction action = new CashierAction();
        action.setAction(name);
        action.setActionData(data);
        return action;
    }

    @Test
    public void openUrlShowsAWebPageWithTheCommonParamsAndClosesTheCashierWhenAsked() {
        CashierActionData data = new CashierActionData();
        data.setUrl("https://pay.example.com/help?lang=pt");
        data.setCloseCashierWhenOpenH5(true);
        // A URL plus closeCashierWhenOpenH5 set to true is expected to open the web page and also
        // finish the host, which the isFinishing check below confirms.
        assertTrue(new GlobalCashierOpenUrlActionHandler().handle(host, action("open_url", data)));

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(GlobalCashierWebActivity.class.getName(), page.getComponent().getClassName());
        // Checked by path and the lang parameter instead of the whole string, so common query
        // parameters the handler appends do not break the assertion.
        Uri url = Uri.parse(page.getStringExtra("URL"));
        assertEquals("/help", url.getPath());
        assertEquals("pt", url.getQueryParameter("lang"));
        assertTrue(host.isFinishing());

        // Data without a URL is refused, and the next line shows that valid data under the name
        // "confirm_pay" is refused too.
        assertFalse(new GlobalCashierOpenUrlActionHandler().handle(host, action("open_url", new CashierActionData())));
        assertFalse(new GlobalCashierOpenUrlActionHandler().handle(host, action("confirm_pay", data)));
    }

    @Test
    public void confirmPayOpensTheSecondPageForItsResultAndItHandsTheActionBack() {
        CashierActionData data = new CashierActionData();
        data.setProductId("p1");
        CashierParam param = new CashierParam();
        assertTrue(new GlobalCashierConfirmPayActionHandler().handle(host, action("confirm_pay", data), param, "u1"));
        // The confirm page is started for result with request code 200, which is how the host
        // later recognizes its answer.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        assertEquals(GlobalCashierConfirmPayActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the very intent the handler started, so the page sees the handler's extras;
        // its confirm click must return RESULT_OK with the unique id "u1" under "args_unique_id".
        GlobalCashierConfirmPayActivity page = Robolectric.buildActivity(GlobalCashierConfirmPayActivity.class, started.intent).setup().get();
        page.findViewById(R.id.global_cashier_confirm_pay).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("u1", shadowOf(page).getResultIntent().getStringExtra("args_unique_id"));

        // A null action data is refused, even with the same param and unique id.
        assertFalse(new GlobalCashierConfirmPayActionHandler().handle(host, action("confirm_pay", null), param, "u1"));
    }

    @Test
    public void addCardRemembersTheOperationForTheSurvey() {
        CashierActionData data = new CashierActionData();
        data.setProductId("p1");
        assertTrue(new GlobalCashierAddCardActionHandler().handle(host, action("add_card", data), new CashierParam()));
        // SurveyDataManager is a singleton, so the operation name that handle stored is read
        // straight from it afterwards.
        assertEquals("add_card", SurveyDataManager.getInstance().getOperationStatus());
    }

    @Test
    public void appToAppRedirectTellsTheViewModelWhetherTheRedirectScreenOpened() {
        CashierActionData data = new CashierActionData();
        data.setRedirectUrl("bank://pay");
        GlobalCashierAppToAppRedirectActionHandler handler = new GlobalCashierAppToAppRedirectActionHandler();
        // A redirect URL is enough for handle to succeed; the test expects the result in the
        // host-scoped view model rather than in a started activity.
        assertTrue(handler.handle(host, host, action("app_to_app_redirect", data), new CashierParam(), "u1"));
        // Scoped to host, so the provider returns the instance the handler wrote to, not a new
        // one.
        AppToRedirectActionVM vm = new androidx.lifecycle.ViewModelProvider(host).get(AppToRedirectActionVM.class);
        // The pending open-scheme event's intent carries status "open" and the unique id; on this
        // path the loadable value stays null.
        Intent opened = vm.getOpenScheme().getValue().getContentIfNotHandled();
        assertEquals("open", opened.getStringExtra("args_status"));
        assertEquals("u1", opened.getStringExtra("args_unique_id"));
        assertNull(vm.getLoadable().getValue());

        // A null action still returns true, but this time the handler sets the loadable value
        // instead of an open event.
        assertTrue(handler.handle(host, host, null, new CashierParam(), "u1"));
        assertNotNull(vm.getLoadable().getValue());
    }

    @Test
    public void pixCodeShowsTheCodeDialogWhoseConfirmCopiesTheCodeAndWaitsForThePay() {
        CashierActionData data = new CashierActionData();
        data.setPixCode("00020126pix");
        assertTrue(new GlobalCashierPixCopyCodeHandler().handle(host, host, action("pix_code", data), new CashierParam(), "u1"));
        // Idling the main looper commits the dialog's fragment transaction; without it
        // findFragmentByTag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        GlobalCashierPixDialog dialog = (GlobalCashierPixDialog) host.getSupportFragmentManager()
                .findFragmentByTag(GlobalCashierPixDialog.class.getSimpleName());
        assertNotNull(dialog);
        android.view.View root = dialog.requireView();
        assertEquals("00020126pix", ((android.widget.TextView) root.findViewById(R.id.tv_pix_code_detail)).getText().toString());
        // Confirm is expected to copy the shown code to the clipboard and switch the dialog root
        // from its second child to its first, which stays visible while the pay is awaited.
        root.findViewById(R.id.btn_pix_code_confirm).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("00020126pix", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        android.view.ViewGroup views = (android.view.ViewGroup) root;
        assertEquals(android.view.View.VISIBLE, views.getChildAt(0).getVisibility());
        assertEquals(android.view.View.GONE, views.getChildAt(1).getVisibility());

        // A null CashierParam is refused even with valid pix data.
        assertFalse(new GlobalCashierPixCopyCodeHandler().handle(host, host, action("pix_code", data), null, "u1"));
    }

    @Test
    public void pixOpenBankingRemembersTheTradeForTheBankScreensAndItsConfirmNeedsItsOwnAction() {
        CashierActionData data = new CashierActionData();
        data.setProductId("p9");
        CashierParam param = new CashierParam();
        param.setOutTradeId("t9");
        // The open-bank handler stores the product id "p9" in the PixActionManager singleton and
        // remembers the out trade id, so sync("t9") answers true for that trade.
        assertTrue(new GlobalCashierPixOpenBankHandler().handle(host, host, action("pix_openbanking", data), param, "u1"));
        assertEquals("p9", PixActionManager.INSTANCE.getProductId());
        assertTrue(PixActionManager.INSTANCE.sync("t9"));

        // The confirm handler accepts only "pix_openbanking_confirm"; the same data under
        // "pix_openbanking" is refused on the next line.
        assertTrue(new GlobalCashierPixOpenBankConfirmHandler().handle(host, host, action("pix_openbanking_confirm", data), param, "u1"));
        assertFalse(new GlobalCashierPixOpenBankConfirmHandler().handle(host, host, action("pix_openbanking", data), param, "u1"));
    }

    @Test
    public void threeDSv2WithoutTheCybersourceSdkReportsTheFailureToTheCashier() {
        CashierActionData data = new CashierActionData();
        data.setSessionId("s1");
        GlobalCashier3DSV2ActionHandler handler = new GlobalCashier3DSV2ActionHandler();
        // With a session id the handler accepts the action and, as the test name says, reports the
        // failure through onThreeDSFailed, yielding exactly one outcome whose action params are
        // "three_ds_v2".
        assertTrue(handler.handle(host, action("three_ds_v2", data), new CashierParam(), "u1"));
        assertEquals(List.of("3ds failed three_ds_v2"), host.outcomes);

        // An empty session id is refused, and so is a "verify" action with valid data.
        data.setSessionId("");
        assertFalse(handler.handle(host, action("three_ds_v2", data), new CashierParam(), "u1"));
        assertFalse(handler.handle(host, action("verify", data), new CashierParam(), "u1"));
    }

    /**
     * Subscriber for the default EventBus; String.valueOf turns a null cvv into "null", so a post
     * without a code is still visible in the list.
     */
    public static class CvvEvents {
        public final List<String> codes = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.didi.global.fintech.cashier.threeds.event.CvvNotifyEvent event) {
            codes.add(String.valueOf(event.getCvv()));
        }
    }

    @Test
    public void theCvvScreenPostsTheEnteredCodeOnceAndLeavingWithoutOnePostsNone() {
        CvvEvents events = new CvvEvents();
        // Registered before the screen exists so no post is missed, and unregistered in finally so
        // the process-wide default bus does not keep this subscriber for later tests.
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        try {
            Intent intent = com.didi.global.fintech.cashier.threeds.cvv.GlobalCashierCVVActivity.startIntent(host, new CashierParam(), null, "u1");
            org.robolectric.android.controller.ActivityController<com.didi.global.fintech.cashier.threeds.cvv.GlobalCashierCVVActivity> screen =
                    Robolectric.buildActivity(com.didi.global.fintech.cashier.threeds.cvv.GlobalCashierCVVActivity.class, intent).setup();
            // Confirm with an empty input must post nothing.
            screen.get().findViewById(R.id.global_cashier_cvv_confirm).performClick();
            assertTrue(events.codes.isEmpty());
            ((android.widget.EditText) screen.get().findViewById(R.id.global_cashier_cvv_input)).setText("123");
            // After entering "123" and confirming, destroying the screen must not post again, so
            // the list holds exactly one code.
            screen.get().findViewById(R.id.global_cashier_cvv_confirm).performClick();
            screen.destroy();
            assertEquals(List.of("123"), events.codes);

            // A second screen from the same intent, destroyed without any input, posts one event
            // whose cvv is null.
            Robolectric.buildActivity(com.didi.global.fintech.cashier.threeds.cvv.GlobalCashierCVVActivity.class, intent).setup().destroy();
            assertEquals(List.of("123", "null"), events.codes);
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void verifyRunsTheCybersource3DSOnlyWhenItsChannelsNameIt() {
        CashierActionData data = new CashierActionData();
        data.setSessionId("s1");
        PrepayRequest.Result3DS result3DS = new PrepayRequest.Result3DS();
        result3DS.setChannelList(List.of("other"));
        data.setResult3DS(result3DS);
        GlobalCashierMultiVerifyActionHandler handler = new GlobalCashierMultiVerifyActionHandler();
        // A channel list without "CYBS" makes the handler decline, and no callback reaches the
        // host.
        assertFalse(handler.handle(host, host, action("verify", data), new CashierParam(), "u1"));
        assertTrue(host.outcomes.isEmpty());

        // Naming "CYBS" makes the handler accept and report the 3DS failure through
        // onMultiVerifyCybsFail, again with action params "three_ds_v2".
        result3DS.setChannelList(List.of("CYBS"));
        assertTrue(handler.handle(host, host, action("verify", data), new CashierParam(), "u1"));
        assertEquals(List.of("verify 3ds failed three_ds_v2"), host.outcomes);

        // A null session id is refused even when the channel list names "CYBS".
        data.setSessionId(null);
        assertFalse(handler.handle(host, host, action("verify", data), new CashierParam(), "u1"));
    }
}
