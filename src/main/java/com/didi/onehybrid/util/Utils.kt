/*
 * Sends analytics events after logging them, and checks whether a string is a web URL.
 */
package com.didi.onehybrid.util

import android.net.Uri
import android.text.TextUtils
import com.didi.onehybrid.log.OrderShowViewPresenterV2
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

fun trackEvent(eventId: String, attrs: Map<String, Any?>) {
    // Logs only the number of attributes, never their values.
    OrderShowViewPresenterV2.log("Omega trackEvent ：eventId $eventId  attrs size ：${attrs.size}")
    OmegaSDKAdapter.trackEvent(eventId, attrs)
}


/**
 * True only when the parsed scheme is exactly "http" or "https". Null, empty or scheme-less input
 * and parse exceptions give false.
 */
fun isHttpUrl(url: String?): Boolean {
    if (TextUtils.isEmpty(url)) {
        return false
    }
    return try {
        val uri = Uri.parse(url)
        when (uri.scheme) {
            "http" -> return true
            "https" -> return true
            else -> return false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
