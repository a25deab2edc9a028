package global.didi.pay.merchant.processor.model

/** Where a merchant's payment request comes from: another app's SDK, a PC page or a mobile web page. */
enum class MerchantRequestType {
    TYPE_MERCHANT_SDK,
    TYPE_PC,
    TYPE_H5
}
