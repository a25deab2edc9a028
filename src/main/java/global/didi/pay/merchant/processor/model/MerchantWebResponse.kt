package global.didi.pay.merchant.processor.model

/** The answer to a merchant's web page (mobile or PC). */
abstract class MerchantWebResponse : BaseMerchantResponse()
