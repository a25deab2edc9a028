/*
 * Provides font configuration to the font module. isEnabled gates the feature on an Apollo toggle.
 * fetchFontConfig issues a BFF call to "driver-api/dGetFontConfig", and a small listener adapter
 * forwards the outcome to the module's callback.
 */
package com.didiglobal.driver.core.resource

import android.util.Log
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.zaldanix.font.model.FontResponse
import com.zaldanix.font.provider.FontConfigProvider
import com.zaldanix.font.provider.FontResultCallback
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

@AutoRegister
class DynamicFontFetcher : FontConfigProvider {
    private val requestKey = "global_driver_dynamic_font_request"

    override fun fetchFontConfig(callback: FontResultCallback<FontResponse>) {
        // The call carries only the endpoint path and the adapter.
        BffCaller.getInstance().callWithParams("driver-api/dGetFontConfig", FontRequestCallback(callback))
    }

    override fun isEnabled(): Boolean {
        // The default false means the feature stays off when the toggle is absent.
        return ApolloSdk.getToggle(requestKey, false).isEnabled()
    }

    private class FontRequestCallback(private val callback: FontResultCallback<FontResponse>) : ResponseListener<FontResponse> {

        override fun onError(id: String, response: NBaseResponse) {
            Log.d("FontMamager", "getFontInfo success")
            // The error response body is dropped, and only the id reaches the callback, with null
            // as the payload.
            callback.onFailure(id, null)
        }

        override fun onSuccess(id: String?, rsp: FontResponse?) {
            Log.d("FontMamager", "getFontInfo success")
            // The id and response are forwarded unchanged, and either may be null.
            callback.onSuccess(id, rsp)
        }
    }
}
