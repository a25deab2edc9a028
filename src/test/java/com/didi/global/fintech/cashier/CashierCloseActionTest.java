/*
 * Tests the close_cashier action both through the singleton dispatcher
 * GlobalCashierActionsHandler.INSTANCE and through its handler called directly, with the host
 * recording each reason it receives in onCashierClose. close() builds the action with only a
 * callback status, which is the input that picks the reason. A second test checks that the
 * dispatcher refuses actions that have no name or an unknown one.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.action.GlobalCashierActionsHandler;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierOtherActionCallback;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierCloseCashierActionHandler;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.request.CashierActionData;
import com.didi.global.fintech.cashier.user.model.CashierParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierCloseActionTest {

    public static class CashierHost extends FragmentActivity implements IGlobalCashierOtherActionCallback {
        /**
         * Kept in call order so one List.of comparison covers every close.
         */
        final List<Integer> reasons = new ArrayList<>();

        @Override
        public void onCashierClose(int reason) {
            reasons.add(reason);
        }
    }

    private static CashierAction close(String status) {
        CashierAction action = new CashierAction();
        action.setAction("close_cashier");
        CashierActionData data = new CashierActionData();
        data.setCallbackStatus(status);
        action.setActionData(data);
        return action;
    }

    @Test
    public void closeReportsSuccessAsOneAndAnythingElseAsTwo() {
        CashierHost host = Robolectric.buildActivity(CashierHost.class).setup().get();
        // The dispatcher hands the action to the close handler that the started program registered.
        GlobalCashierActionsHandler dispatcher = GlobalCashierActionsHandler.INSTANCE;
        // "success" maps to reason 1, and "fail" on the next line maps to 2.
        assertTrue(dispatcher.handleAction(host, host, host, close("success"), new CashierParam(), null));
        assertTrue(dispatcher.handleAction(host, host, host, close("fail"), new CashierParam(), null));
        // Calling the handler directly with a null action still returns true and reports 2, so any
        // status other than "success", including none at all, gives 2.
        assertTrue(new GlobalCashierCloseCashierActionHandler().handle(host, null));
        assertEquals(List.of(1, 2, 2), host.reasons);
    }

    @Test
    public void theDispatcherDropsActionsWithoutANameOrWithAnUnknownOne() {
        CashierHost host = Robolectric.buildActivity(CashierHost.class).setup().get();
        CashierParam param = new CashierParam();
        GlobalCashierActionsHandler dispatcher = GlobalCashierActionsHandler.INSTANCE;
        // An action with no name and one with an unknown name both return false, and the empty
        // reasons list shows neither reached the close handler.
        assertFalse(dispatcher.handleAction(host, host, host, new CashierAction(), param, null));
        CashierAction unknown = new CashierAction();
        unknown.setAction("no_such_action");
        assertFalse(dispatcher.handleAction(host, host, host, unknown, param, null));
        assertTrue(host.reasons.isEmpty());
    }
}
