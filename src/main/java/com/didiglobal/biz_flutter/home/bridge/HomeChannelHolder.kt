/*
 * Holds one HomePageInitBridge for the process. register attaches it to a messenger, and
 * initHomePage writes a debug log line and then sends the home-page-init notification through it,
 * passing null.
 */
package com.didiglobal.biz_flutter.home.bridge

import android.util.Log
import com.didiglobal.driver.driver_uni_business.uniapi.nativeinit.api.HomePageInitBridge
import io.flutter.plugin.common.BinaryMessenger

object HomeChannelHolder {
    private val service = HomePageInitBridge()

    fun register(messenger: BinaryMessenger) {
        service.attach(messenger)
    }

    fun initHomePage() {
        Log.d("OnNativeInitUniFlutterI", "onHomePageInit: ")
        service.notifyHomePageInit(null)
    }
}
