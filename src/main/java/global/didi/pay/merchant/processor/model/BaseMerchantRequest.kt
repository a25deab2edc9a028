/*
 * Abstract base for merchant requests, carrying the fromType source tag that subclasses set or
 * receive.
 */
package global.didi.pay.merchant.processor.model

abstract class BaseMerchantRequest(val fromType: String?) {

    abstract fun type(): MerchantRequestType

    abstract fun illegal(): Boolean

    companion object {
        const val EXTRA_PARAM_KEY_FROM_TYPE = "FROM_TYPE"
    }
}
