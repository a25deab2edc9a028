/*
 * Routes to the pix details page for a bank entry with a usable orgId, sending the whole
 * PixBankData under args_pix_item.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.drouter.router.i
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

import java.io.Serializable

class PixOpenBankDetailsRouterAdapter(data: PixBankData?) :
    BaseRouterAdapter<PixBankData?>(
        data, "GlobalCashier://pix/pix_details"
    ) {

    override fun open(): Boolean {
        // An empty orgId fails just as null does, while a blank but non-empty one passes.
        return super.open() && !data?.orgId.isNullOrEmpty()
    }

    override fun assemble(src: i): i {
        data?.let { data ->
            src.a("args_pix_item", data as Serializable)
        }
        return src
    }
}
