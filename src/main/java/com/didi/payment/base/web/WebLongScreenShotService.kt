package com.didi.payment.base.web

import androidx.fragment.app.FragmentActivity
import com.didi.onehybrid.bridge.JsCallback
import com.didi.onehybrid.container.FusionWebView
import org.json.JSONObject

/** Saves a web page's whole length as one picture in the album, for the page's bridge call. */
interface WebLongScreenShotService {
    fun saveLongScreenShot(activity: FragmentActivity?, params: JSONObject?, callback: JsCallback?, webview: FusionWebView?)
}
