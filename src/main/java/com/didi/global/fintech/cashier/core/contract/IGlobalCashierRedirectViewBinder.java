/*
 * Redirect view binder that updates a status string and a bank logo URL, and registers a Kotlin
 * no-argument listener for the download click.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierRedirectViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IGlobalCashierRedirectViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierRedirectViewHolder> {

    void updateStatus(String status);

    void updateBankLogo(String bankLogoUrl);

    void onDownloadClick(Function0<Unit> listener);
}
