/*
 * Holder for Pix bank details that shows bank data, a titled block with an icon and description
 * lines, term links and a button; button clicks and term clicks, the latter carrying a string, go
 * to the handlers set here.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.BankLinkItem;
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierPixDetailsViewHolder extends IGlobalCashierBaseViewHolder {

    void updateBankInfo(PixBankData bankData);

    void updateDetail(String title, String icon, List<String> description);

    void updateTerm(List<BankLinkItem> list);

    void updateBtn(String title);

    void setOnBtnClick(Function0<Unit> f);

    void setOnTermClick(Function1<? super String, Unit> f);
}
