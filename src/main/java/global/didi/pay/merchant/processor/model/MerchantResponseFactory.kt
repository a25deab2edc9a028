/*
 * Maps a request type to its response object and decides which of the response and url arguments
 * that object keeps.
 */
package global.didi.pay.merchant.processor.model

import global.didi.pay.merchantcore.model.DPayResponse

class MerchantResponseFactory {


    companion object {
        @JvmStatic
        fun getInstance(type: MerchantRequestType, response: DPayResponse, url : String?): BaseMerchantResponse {

            // With no else branch, this when compiles only while these cases cover every
            // MerchantRequestType; PC ignores both response and url.
            return when(type) {
                MerchantRequestType.TYPE_MERCHANT_SDK -> MerchantSDKResponse.newIns(response)
                MerchantRequestType.TYPE_PC -> MerchantPCResponse.newIns()
                MerchantRequestType.TYPE_H5 -> MerchantH5Response.newIns(url)
            }
        }
    }
}
