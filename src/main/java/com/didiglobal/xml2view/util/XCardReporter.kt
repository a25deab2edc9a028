package com.didiglobal.xml2view.util

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

/** Reports each card render: 0 when it showed, 1 when it failed, with the XML's url and why. */
object XCardReporter {

    @JvmStatic
    @JvmOverloads
    fun report(result: Int, xmlUrl: String?, data: String?, message: String? = null) {
        val params = HashMap<String, Any?>()
        params["result"] = result
        params["xml_url"] = xmlUrl
        if (result != 0) {
            params["data"] = data
            params["message"] = message
        }
        OmegaSDKAdapter.trackEvent("tech_xcard_render", params)
    }
}
