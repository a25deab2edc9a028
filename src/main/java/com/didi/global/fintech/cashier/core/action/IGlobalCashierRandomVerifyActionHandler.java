/*
 * Contract for the random-verify action; handle works from a lifecycle owner, the action and the
 * cashier parameters, without any request data.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierRandomVerifyActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner, CashierAction action, CashierParam cashierParam);
}
