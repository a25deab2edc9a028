/*
 * Pix network presenter in which each request method has a matching API constant: PIX_OPEN_BANKS
 * for getPixOpenBanks and PIX_OPEN_BANK_ORG_DETAILS for getPixOpenBankOrgDetails. The Pix overload
 * of IPixDialogProcessor.netError accepts these constants.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBankOrgDetailsRequest;
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBanksRequest;

public interface IGlobalCashierPixNetPresenter extends IGlobalCashierNetPresenter {

    enum API {PIX_OPEN_BANKS, PIX_OPEN_BANK_ORG_DETAILS}

    void getPixOpenBanks(PixOpenBanksRequest request);

    void getPixOpenBankOrgDetails(PixOpenBankOrgDetailsRequest request);

}
