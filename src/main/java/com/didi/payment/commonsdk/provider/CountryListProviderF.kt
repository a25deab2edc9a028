/*
 * Fetches the country list through CountryManager and hands it to a wallet-service callback as a
 * list of maps. When the server responds, the list is read back from CountryManager rather than
 * from the response object.
 */
package com.didi.payment.commonsdk.provider

import com.didi.global.wallet.service.callback.ResultCallback
import com.didi.global.wallet.service.function.CountryListProvider
import com.didi.payment.base.flutter.WalletFlutterHelper
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse
import com.didi.unifylogin.country.CountryManager
import org.json.JSONException

class CountryListProviderF : CountryListProvider {
    override fun requestCountryList(serviceCallback: ResultCallback<List<Map<String,Any>>?>) {
        CountryManager.getInstance().requestCountryList(object : CountryManager.CountryListListener {
            override fun onServerResponse(response: CountryListResponse) {
                try {
                    // The list is converted with WalletFlutterHelper.toListMap. A JSONException
                    // during conversion gives the caller a null result instead of a list.
                    serviceCallback.onResult(WalletFlutterHelper.toListMap(CountryManager.getInstance().getCountryList()))
                } catch (e: JSONException) {
                    serviceCallback.onResult(null)
                }
            }

            override fun onChange(countryRules: List<CountryListResponse.CountryRule>) {
            }
        })
    }
}
