/*
 * Unlike CashierApiRpcService, these calls take the request object itself rather than a form map,
 * and their callbacks are k.b, not k.a_2.
 */
package com.didi.global.fintech.cashier.network.api

import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBankOrgDetailsRequest
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBanksRequest
import com.didi.global.fintech.cashier.model.net.response.CashierBaseResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.k

/** The cashier server's Pix open banking calls; each posts its request's fields and hears the server's envelope. */
interface PixApiRpcService : k {
    /**
     * Answers with the often-used and other banks wrapped in the server's envelope.
     */
    @f(a = "get_pix_open_banks")
    fun getPixOpenBanks(request: PixOpenBanksRequest, callback: k.b<CashierBaseResponse<PixOpenBanksResponse>>)

    /**
     * Answers with one bank's details wrapped in the server's envelope.
     */
    @f(a = "get_pix_open_bank_org_details")
    fun getPixOpenBankOrgDetails(request: PixOpenBankOrgDetailsRequest, callback: k.b<CashierBaseResponse<PixOpenBankOrgDetailsResponse>>)
}
