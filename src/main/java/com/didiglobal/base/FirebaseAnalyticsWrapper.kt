/*
 * Connects the deep-link handler contract to Firebase Analytics. resolveLinkAsync fetches the app
 * instance id asynchronously and passes it on only when the task succeeds. handleLink logs the
 * bundle as an event named by key.
 */
package com.didiglobal.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.service_api.bridge.DeepLinkHandler
import com.google.firebase.analytics.FirebaseAnalytics

@AutoRegister
class FirebaseAnalyticsWrapper : DeepLinkHandler {

    override fun resolveLinkAsync(context: Context, callback: (String) -> Unit) {
        val task = FirebaseAnalytics.getInstance(context).appInstanceId
        task.addOnSuccessListener { s ->
            notifyCallback(callback, s)
        }
    }

    private fun notifyCallback(
        callback: (String) -> Unit,
        s: String
    ) {
        // An empty or null id is dropped, so the caller gets no callback at all.
        if (!TextUtils.isEmpty(s)) {
            callback(s)
        }
    }

    override fun handleLink(context: Context, key: String, bundle: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(key, bundle)
    }
}
