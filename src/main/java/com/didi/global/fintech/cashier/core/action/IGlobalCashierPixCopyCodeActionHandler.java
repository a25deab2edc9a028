/*
 * Contract for the Pix copy-code action. handle takes a lifecycle owner and a ViewModelStoreOwner,
 * the action, the cashier parameters and request data that may be null, the same shape as the
 * other Pix handlers.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierPixCopyCodeActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner,
      @NonNull ViewModelStoreOwner viewModelStoreOwner, CashierAction action,
      CashierParam cashierParam, @Nullable String requestData);
}
