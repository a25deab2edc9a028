/*
 * Declares the Pix open banking calls with cashier callbacks instead of raw envelopes, so the
 * caller hears only the unwrapped data or a CashierError.
 */
package com.didi.global.fintech.cashier.network.api

import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBankOrgDetailsRequest
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBanksRequest
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.network.callback.CashierNetCallback

/** The Pix open banking calls: each request may be rewritten by reqBlock (the common params) before it goes. */
interface PixApi {
    /**
     * reqBlock is nullable, so a caller may pass none.
     */
    fun getPixOpenBanks(request: PixOpenBanksRequest, callback: CashierNetCallback<PixOpenBanksResponse>,
                        reqBlock: ((PixOpenBanksRequest) -> PixOpenBanksRequest)?)

    /**
     * Same shape as getPixOpenBanks, for one bank's details.
     */
    fun getPixOpenBankOrgDetails(request: PixOpenBankOrgDetailsRequest, callback: CashierNetCallback<PixOpenBankOrgDetailsResponse>,
                                 reqBlock: ((PixOpenBankOrgDetailsRequest) -> PixOpenBankOrgDetailsRequest)?)
}
