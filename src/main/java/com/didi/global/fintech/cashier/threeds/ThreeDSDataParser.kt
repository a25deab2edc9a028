/*
 * Two static mappers, callable from Java as plain static methods, copy fields one to one from the
 * 3DS library's models into the cashier's, changing no value.
 */
package com.didi.global.fintech.cashier.threeds

import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import global.didi.pay.threeds.network.model.ThreedsCybsDataResponse
import global.didi.pay.threeds.network.model.ThreedsError

/** Turns the 3DS library's results into the cashier's request and error models. */
object ThreeDSDataParser {

    @JvmStatic
    fun ThreedsCybsDataToThreeDSV2(data: ThreedsCybsDataResponse): PrepayRequest.ThreeDSV2 =
        PrepayRequest.ThreeDSV2().apply {
            // Only needCvv is copied; every other ThreeDSV2 field keeps its default.
            needCvv = data.needCvv
        }

    @JvmStatic
    fun ThreedsErrorToThreedsErrorModel(error: ThreedsError): ThreedsErrorModel =
        ThreedsErrorModel(
            errCode = error.errCode,
            errTitle = error.errTitle,
            errDetail = error.errDetail,
            errBtn = error.errBtn?.let {
                // Built only when the library's error has a button; otherwise errBtn stays null.
                ThreedsErrorModel.ThreedsErrorModelBtn().apply {
                    content = it.content
                    type = it.type
                }
            }
        )
}
