/*
 * Request from the merchant SDK path, wrapping the launching Intent and fixing fromType to
 * "MERCHANT_SDK".
 */
package global.didi.pay.merchant.processor.model

import android.content.Intent

class MerchantSDKRequest private constructor(val requestIntent: Intent?) : BaseMerchantRequest("MERCHANT_SDK") {

  override fun type(): MerchantRequestType {
    return MerchantRequestType.TYPE_MERCHANT_SDK
  }

  /**
   * Only a null Intent counts as illegal; its extras are not inspected here.
   */
  override fun illegal(): Boolean {
    return requestIntent == null
  }

  companion object {

    fun newIns(intent: Intent?): MerchantSDKRequest {
      return MerchantSDKRequest(intent)
    }
  }

}
