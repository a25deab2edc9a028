/*
 * Stateless web response for the PC flow that reports TYPE_PC; its private constructor leaves
 * newIns as the only way in.
 */
package global.didi.pay.merchant.processor.model

class MerchantPCResponse private constructor() : MerchantWebResponse() {

    override fun type(): MerchantRequestType {
        return MerchantRequestType.TYPE_PC
    }

    companion object {

        fun newIns(): MerchantPCResponse {
            return MerchantPCResponse()
        }
    }

}
