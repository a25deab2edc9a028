/*
 * Web response for the H5 flow that holds an optional url and reports TYPE_H5; built only through
 * newIns.
 */
package global.didi.pay.merchant.processor.model

class MerchantH5Response private constructor(val url: String?) : MerchantWebResponse() {

    override fun type(): MerchantRequestType {
        return MerchantRequestType.TYPE_H5
    }

    companion object {

        fun newIns(url: String?): MerchantH5Response {
            return MerchantH5Response(url)
        }
    }

}
