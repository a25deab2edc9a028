/*
 * Contract for the Pix open-bank action; its handle signature matches the copy-code and
 * open-bank-confirm handlers: lifecycle owner, ViewModelStoreOwner, action, cashier parameters and
 * nullable request data.
 */
package com.didi.global.fintech.cashier.core.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierPixOpenBankActionHandler extends IGlobalCashierBaseActionHandler {

  boolean handle(@NonNull LifecycleOwner lifecycleOwner,
      @NonNull ViewModelStoreOwner viewModelStoreOwner, CashierAction action,
      CashierParam cashierParam, @Nullable String requestData);
}
