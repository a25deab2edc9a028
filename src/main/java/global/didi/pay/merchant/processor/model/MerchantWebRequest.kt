/*
 * Web request keyed by an out trade id, whose fromType string picks the H5 or PC flow.
 */
package global.didi.pay.merchant.processor.model

import org.json.JSONObject

class MerchantWebRequest private constructor(val outTradeId: String?, fromType: String?)
  : BaseMerchantRequest(fromType) {
  var extraParam: JSONObject? = null

  override fun type(): MerchantRequestType {
    // Only the exact spellings h5/H5 and pc/PC match; null or any other value, such as "Pc", falls
    // back to TYPE_H5.
    return when (fromType) {
      "h5", "H5" -> MerchantRequestType.TYPE_H5
      "pc", "PC" -> MerchantRequestType.TYPE_PC
      else -> MerchantRequestType.TYPE_H5
    }
  }

  override fun illegal(): Boolean {
    // Both null and "" make the request illegal.
    return outTradeId.isNullOrEmpty()
  }

  companion object {
    fun newIns(outTradeId: String?, fromType: String?): MerchantWebRequest {
      return MerchantWebRequest(outTradeId, fromType)
    }
  }

}
