/*
 * Tests how the cashier starts and how its sync presenters report results. setUp initializes the
 * CashierFacade singleton with a proxy config and builds a resumed host; results collects each
 * CashierResult a presenter passes to results::add, and launches collects what launchForResult
 * reports. Each presenter test follows the same order: construct with the host and unique id "u1",
 * init with a CashierParam, onBind, feed a response or failure, check the statuses (3 for a failed
 * pay, 9 for a failed pre-auth prepay), then unBind.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.GlobalCashierTransActivity;
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierDefaultSyncPresenter;
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierPreAuthSyncPresenter;
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierSchedulePayPresenter;
import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse;
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse;
import com.didi.global.fintech.cashier.user.facade.CashierFacade;
import com.didi.global.fintech.cashier.user.facade.CashierInitConfig;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.model.CashierResult;
import com.didi.global.fintech.cashier.user.theme.ThemeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {

    private FragmentActivity host;
    /**
     * Field initializers, so each test starts with empty lists.
     */
    private final List<CashierResult> results = new ArrayList<>();
    private final List<Boolean> launches = new ArrayList<>();

    @Before
    public void setUp() {
        // Every String method answers "", every double method 0.0, and any other method an empty
        // map.
        CashierInitConfig config = (CashierInitConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CashierInitConfig.class}, (proxy, method, args) ->
                        method.getReturnType() == String.class ? "" : method.getReturnType() == double.class ? 0.0 : Collections.emptyMap());
        CashierFacade.getInstance().init(RuntimeEnvironment.getApplication(), ThemeType.THEME_GLOBAL_DRIVER, config);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theHostOpensThePayScreenForItsResultAndItClosesWithCodeThreeWithoutAnOrder() {
        CashierParam param = new CashierParam();
        param.setOutTradeId("t1");
        // launchForResult reports true once and starts GlobalCashierTransActivity for result with
        // request code 201, carrying the param under "args_param".
        CashierFacade.getInstance().launchForResult(host, 201, param, launches::add);
        assertEquals(List.of(true), launches);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);
        assertEquals(GlobalCashierTransActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("t1", ((CashierParam) started.intent.getSerializableExtra("args_param")).getOutTradeId());

        // Only the scene extra is passed, with no param, so the screen has no order; it is
        // expected to finish at once with RESULT_OK and code 3, and the default of 0 in
        // getIntExtra would expose a missing code.
        Intent noOrder = new Intent(host, GlobalCashierTransActivity.class)
                .putExtra(GlobalCashierTransActivity.ARGS_SCENE, param.getPayScene());
        GlobalCashierTransActivity screen = Robolectric.buildActivity(GlobalCashierTransActivity.class, noOrder).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("code", 0));
    }

    @Test
    public void theDefaultPayFailsWithThreeWhenTheServerFailsOrHandsAStepThatNoHandlerTakes() {
        GlobalCashierDefaultSyncPresenter presenter = new GlobalCashierDefaultSyncPresenter(host, host, host, "u1", results::add);
        presenter.init(new CashierParam());
        presenter.onBind();
        // A PRE_PAY network failure gives a result with status 3.
        presenter.onRequestFailed(IGlobalCashierNetPresenter.API.PRE_PAY, CashierError.NET_ERROR);
        // A prepay response whose next step names no known handler also ends the pay, so two
        // status-3 results arrive in this order.
        PrepayResponse unknownStep = new PrepayResponse();
        CashierAction step = new CashierAction();
        step.setAction("no_such_step");
        unknownStep.setNextStep(step);
        presenter.onPrePayResponse(unknownStep);
        assertEquals(2, results.size());
        assertEquals(3, results.get(0).getStatus());
        assertEquals(3, results.get(1).getStatus());
        presenter.unBind();
    }

    @Test
    public void aPreAuthPayWhosePrepayFailsEndsWithNineAndTheServersMessage() {
        GlobalCashierPreAuthSyncPresenter presenter = new GlobalCashierPreAuthSyncPresenter(host, host, host, "u1", results::add);
        presenter.init(new CashierParam());
        presenter.onBind();
        // The pre-auth presenter reports status 9 and puts the error's message, "Card not
        // accepted", under "result_toast".
        presenter.onRequestFailed(IGlobalCashierNetPresenter.API.PRE_PAY, new CashierError(1001, "", "Card not accepted", null));
        assertEquals(1, results.size());
        assertEquals(9, results.get(0).getStatus());
        assertEquals("Card not accepted", results.get(0).getExtras().get("result_toast"));
        presenter.unBind();
    }

    @Test
    public void aScheduledPayThatFailsShowsWhyAndReportsThreeWhenTheUserTaps() {
        GlobalCashierSchedulePayPresenter presenter = new GlobalCashierSchedulePayPresenter(host, host, host, "u1", results::add);
        presenter.init(new CashierParam());
        presenter.onBind();
        PayStatusResponse failed = new PayStatusResponse();
        // A "failed" pay status with failed info is expected to show an alert titled with the info
        // title and to hold back the result until the user answers.
        failed.setPayStatus("failed");
        PayStatusResponse.FailedInfo info = new PayStatusResponse.FailedInfo();
        info.setTitle("Card declined");
        info.setMessage("Try another card");
        failed.setFailedInfo(info);
        presenter.onPayStatusResponse(failed);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = null;
        // Shown dialogs are searched by title because the list can also hold other dialogs; if
        // none matches, dialog stays null and the next line fails the test.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && "Card declined".contentEquals(shadowOf((AlertDialog) shown).getTitle())) {
                dialog = (AlertDialog) shown;
            }
        }
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
        // The positive button sends exactly one result with status 3 and the info message under
        // "result_toast".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).getStatus());
        assertEquals("Try another card", results.get(0).getExtras().get("result_toast"));
        presenter.unBind();
    }
}
