/*
 * Response for the merchant SDK flow that carries a non-null DPayResponse and reports
 * TYPE_MERCHANT_SDK; instances come only from newIns.
 */
package global.didi.pay.merchant.processor.model

import global.didi.pay.merchantcore.model.DPayResponse

class MerchantSDKResponse private constructor(val response: DPayResponse) : BaseMerchantResponse() {

    override fun type(): MerchantRequestType {
        return MerchantRequestType.TYPE_MERCHANT_SDK
    }

    companion object {

        fun newIns(response: DPayResponse): MerchantSDKResponse {
            return MerchantSDKResponse(response)
        }
    }

}
