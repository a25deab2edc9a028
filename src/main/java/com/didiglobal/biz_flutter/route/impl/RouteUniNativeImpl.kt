/*
 * Handles white-screen events. An error trigger saves a record of the app version and route path
 * through MmkvHelper under a fixed id and key. A click looks the route up across the registered
 * KeyValueStore services.
 */
package com.didiglobal.biz_flutter.route.impl

import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.biz_flutter.channel.api.KeyValueStore
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.core.support.flutter.FWhiteErrorObject
import com.didiglobal.driver.driver_uni_business.feature.whitescreen.api.WhiteScreenErrorApi

open class RouteUniNativeImpl : WhiteScreenErrorApi {

    override fun triggerWhiteScreenError(routePath: String) {
        // Each trigger builds a new record whose items hold only this route and whose message is
        // the version name.
        val fErrorObject = FWhiteErrorObject()
        fErrorObject.message = AppInfoUtil.getVersionName(DriverApplication.getInstance())
        fErrorObject.items.add(routePath)
        MmkvHelper.putParcelable("id_business_flutter", "key_business_flutter", fErrorObject)
    }

    override fun onWhiteScreenClick(routePath: String) {
        // Only the first store that reports hasEntry for the route gets addEntry, then the loop
        // stops. If getServices returns null or no store matches, nothing happens.
        val list = ServiceFactory.getServices(KeyValueStore::class.java)
        list?.let {
            for (impl in it) {
                if (impl.hasEntry(routePath)) {
                    impl.addEntry(routePath)
                    break
                }
            }
        }
    }

    override fun reportDartError(message: String?, errorInfo: String?) {
    }
}
