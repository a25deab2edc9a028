/*
 * Contract for confirming the Pix open-bank step. handle receives a lifecycle owner, a
 * ViewModelStoreOwner for ViewModel access, the action, the cashier parameters and optional
 * request data.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierPixOpenBankConfirmActionHandler extends
    IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner,
      @NonNull ViewModelStoreOwner viewModelStoreOwner, CashierAction action,
      CashierParam cashierParam, @Nullable String requestData);
}
