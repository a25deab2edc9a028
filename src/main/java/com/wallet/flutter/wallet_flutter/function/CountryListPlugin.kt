/*
 * Requests the country list from the CountryListProvider built through DRouter and replies to
 * Flutter asynchronously, once the provider's callback hands over the list.
 */
package com.wallet.flutter.wallet_flutter.function

import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.CountryListProvider
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CountryListPlugin : MethodHandler {

  override fun handle(
    call: MethodCall,
    result: MethodChannel.Result,
    bindingOwner: BindingOwner,
    pluginBindingId: String
  ) {
    val countryListProvider = DRouter.build(CountryListProvider::class.java)
      .apply { b("flutter") }
      .a()
    // With no provider, null is sent at once and the safe call below is skipped, so only one reply
    // goes out.
    if (countryListProvider == null) {
      result.success(null)
    }
    countryListProvider?.requestCountryList { sendCountryList(result, it) }
  }

  companion object {
    private fun sendCountryList(result: MethodChannel.Result, countryList: List<*>?) {
      // A null list becomes a null reply; otherwise a list such as [a, b] is sent as a map
      // {country_list: [a, b]}.
      result.success(if (countryList == null) null else mapOf("country_list" to countryList))
    }
  }
}
