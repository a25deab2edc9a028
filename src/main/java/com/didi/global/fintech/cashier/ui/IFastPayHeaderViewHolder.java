/*
 * Header holder that shows a currency and takes the handler for its fast-pay add action.
 */
package com.didi.global.fintech.cashier.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IFastPayHeaderViewHolder extends IGlobalCashierBaseViewHolder {

    void updateHeaderInfo(Function0<Unit> onFastPayAddClick, String currency);

}
