/*
 * Contract for opening a URL from a cashier action; handle needs only a lifecycle owner and the
 * action.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;

public interface IGlobalCashierOpenUrlActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner, CashierAction action);
}
