/*
 * Narrows CashierNetCallback for 3DS details. It makes onFailure a no-op, so errors arrive only
 * through onThreedsError with an optional ThreedsErrorModel.
 */
package com.didi.global.fintech.cashier.network.callback

import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.response.PaymentThreeDSDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel

interface ThreeDSErrorCallback : CashierNetCallback<PaymentThreeDSDetailsResponse> {
    override fun onFailure(error: CashierError) = Unit

    fun onThreedsError(error: CashierError, model:ThreedsErrorModel?)
}
