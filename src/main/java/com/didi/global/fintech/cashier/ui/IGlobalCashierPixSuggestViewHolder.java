/*
 * Holder showing a list of Pix bank items whose item and logo clicks go to a PixBankClickListener.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

import java.util.List;

public interface IGlobalCashierPixSuggestViewHolder extends IGlobalCashierBaseViewHolder {

    void updateItems(List<PixBankData> list);

    void clickListener(PixBankClickListener clickListener);
}
