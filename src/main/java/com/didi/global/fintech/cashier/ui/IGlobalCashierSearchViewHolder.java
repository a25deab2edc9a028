/*
 * Search bar holder where callers toggle the cancel button and editability, and get callbacks for
 * text input as a string, for cancel taps and for taps on the search view.
 */
package com.didi.global.fintech.cashier.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierSearchViewHolder extends IGlobalCashierBaseViewHolder {

    void showCancelBtn(boolean isShow);

    void inputListener(Function1<? super String, Unit> f);

    void editable(boolean editable);

    void cancelClick(Function0<Unit> f);

    void searchViewClick(Function0<Unit> f);

}
