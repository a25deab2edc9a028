/*
 * Forwards a named event and its parameters to the DeepLinkHandler service, which is loaded once
 * when the object is first used. Every value is stored as its toString() in a Bundle, and null
 * params send an empty Bundle.
 */
package com.didiglobal.driver.core.support.util

import android.os.Bundle
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.service_api.bridge.DeepLinkHandler

object AnalyticsSender {

    private val service: DeepLinkHandler =
        ServiceFactory.load(DeepLinkHandler::class.java).get()

    fun sendEvent(key: String, params: Map<String, Any>?) {
        val bundle = Bundle().apply {
            params?.forEach { (k, v) -> putString(k, v.toString()) }
        }

        service.handleLink(
            DriverApplication.getInstance(),
            key,
            bundle
        )
    }
}
