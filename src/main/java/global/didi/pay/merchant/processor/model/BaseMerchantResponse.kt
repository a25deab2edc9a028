package global.didi.pay.merchant.processor.model

/** What the pay screen answers a merchant's request with; each kind of merchant gets its own. */
abstract class BaseMerchantResponse {

    abstract fun type(): MerchantRequestType
}
