/*
 * Contract for the multi-verify action. Besides the lifecycle owner, handle receives a
 * ViewModelStoreOwner for ViewModel access, then the action, the cashier parameters and request
 * data that may be null.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierMultiVerifyActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner,
      @NonNull ViewModelStoreOwner viewModelStoreOwner, CashierAction action,
      CashierParam cashierParam, @Nullable String requestData);
}
