/*
 * Contract for closing the cashier; handle receives only the hosting FragmentActivity and the
 * action, with no cashier parameters.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;

public interface IGlobalCashierCloseCashierActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull FragmentActivity activity, CashierAction action);
}
