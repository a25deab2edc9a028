/*
 * Grid holder for Pix bank items with two separately toggled titles and a click handler that gets
 * the data of the tapped item.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierPixGridViewHolder extends IGlobalCashierBaseViewHolder {

    void showOftenTitle(boolean isShow);

    void showAllTitle(boolean isShow);

    void updateItems(List<PixBankData> list);

    void clickListener(Function1<? super PixBankData, Unit> f);
}
