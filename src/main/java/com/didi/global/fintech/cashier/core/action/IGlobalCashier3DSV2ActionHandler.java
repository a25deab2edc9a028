/*
 * Contract for the second 3DS handler variant; unlike the first, handle also takes request data
 * that may be null, along with the lifecycle owner, action and cashier parameters.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashier3DSV2ActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner, CashierAction action, CashierParam cashierParam, @Nullable String resquestData);
}
