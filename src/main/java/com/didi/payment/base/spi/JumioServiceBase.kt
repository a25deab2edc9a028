/*
 * The companion function resolves a JumioServiceBaseProvider through DRouter and hands it the
 * activity, the optional JSON data and the optional callback aliased as c. If no provider is
 * found, the call does nothing.
 */
package com.didi.payment.base.spi

import androidx.fragment.app.FragmentActivity

import com.didi.drouter.api.DRouter
import com.didi.onehybrid.bridge.JsCallback as c

import org.json.JSONObject

class JumioServiceBase {

    companion object {
        fun webStartDDCustomActivity(activity: FragmentActivity, dataJson: JSONObject?, jsCallback: c?) {
            val service = DRouter.build(JumioServiceBaseProvider::class.java).getService()
            service?.webStartDDCustomActivity(activity, dataJson, jsCallback)
        }
    }

}
