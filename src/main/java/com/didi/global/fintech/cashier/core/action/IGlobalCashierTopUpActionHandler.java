/*
 * Contract for a top-up action; handle gets a FragmentActivity, the action and the cashier
 * parameters.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierTopUpActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull FragmentActivity activity, CashierAction action, CashierParam cashierParam);
}
