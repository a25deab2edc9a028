/*
 * List holder for Pix bank items whose updateItems returns a list of strings, and which can show
 * tips, report clicks and scroll to a title.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

import java.util.List;

public interface IGlobalCashierPixListViewHolder extends IGlobalCashierBaseViewHolder {

    List<String> updateItems(List<PixBankData> list);

    void showTips(String content);

    void clickListener(PixBankClickListener listener);

    void scrollTo(String title);
}
