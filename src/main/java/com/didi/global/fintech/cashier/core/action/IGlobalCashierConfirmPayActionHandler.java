/*
 * Contract for the confirm-pay action; handle gets a lifecycle owner, the action, the cashier
 * parameters and request data that may be null.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierConfirmPayActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner, CashierAction action, CashierParam cashierParam, @Nullable String reqData);
}
