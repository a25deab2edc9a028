/*
 * Decides whether a Pix bank route may proceed for a cashier action. The route string is fixed at
 * construction, and open() checks only whether the action carries a product id.
 */
package com.didi.global.fintech.cashier.core.interceptor;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.request.CashierActionData;

public final class PixOpenBankHomeRouterAdapter extends BaseRouterAdapter<CashierAction> {
    public PixOpenBankHomeRouterAdapter(CashierAction data) {
        super(data, "GlobalCashier://pix/pix_bank");
    }

    @Override
    public boolean open() {
        CashierAction currentData = getData();
        CharSequence charSequence = null;
        if (currentData != null) {
            CashierActionData actionData = currentData.getActionData();
            if (actionData != null) {
                charSequence = actionData.getProductId();
            }
        }
        // A null action, null action data or an empty product id all return false here. Any
        // non-empty id, even one character long, returns true.
        if (charSequence == null || charSequence.length() == 0) {
            return false;
        }
        return true;
    }
}
