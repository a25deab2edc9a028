/*
 * View binder for the Pix confirm view holder. initBankInfo fills it from a PixBankData, and
 * updateCpf passes in a new cpf string.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixConfirmViewHolder;
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

public interface IGlobalCashierPixBankConfirmViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierPixConfirmViewHolder> {

    void initBankInfo(PixBankData data);

    void updateCpf(String cpf);

}
