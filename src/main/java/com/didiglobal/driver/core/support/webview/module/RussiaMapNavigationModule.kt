/*
 * Gives web pages a bridge method that opens the native map with a marker at a given point. The
 * call needs latitude and longitude as doubles and destName as a string. A missing key or any
 * other type throws, and the error is logged with nothing shown.
 */
package com.didiglobal.driver.core.support.webview.module

import androidx.fragment.app.FragmentActivity
import com.didi.common.map.model.LatLng
import com.didi.onehybrid.jsbridge.JsMethod2
import com.didi.onehybrid.container.HybridContainer
import com.didiglobal.api.hybrid.AbstractHybridModule
import com.didiglobal.api.hybrid.HybridMethod
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.service_api.proxy.MapNavigatorProxy
import com.didichuxing.driver.sdk.log.DriverLogger
import org.json.JSONObject

@HybridMethod(actionNames = "RussiaMapNavigationModule")
class RussiaMapNavigationModule(container: HybridContainer) : AbstractHybridModule(container) {

    /**
     * 打开原生地图页面
     */
    @JsMethod2("openLocalNavigation")
    fun openLocalNavigation(jsonObject:JSONObject?){
        // A null payload is ignored and nothing is logged.
        if (jsonObject != null) {
            try {
                // A whole number such as 55 arrives as an Integer, so this cast fails and the map
                // does not open.
                val latitude = jsonObject.get("latitude")  as Double
                val longitude = jsonObject.get("longitude")  as Double
                val destName = jsonObject.get("destName")  as String
                // If the top activity is null or is not a FragmentActivity, this cast also throws
                // into the catch.
                MapNavigatorProxy.getInstance().showMarker(RawActivity.getTopActivity() as FragmentActivity, LatLng(latitude,longitude),destName,"");
                DriverLogger.getInstance().logFile("RussiaMapNavigationModule openLocalNavigation info : latitude=" +latitude +
                        " longitude=" +longitude +
                        "  destName=" +destName);
            }catch (e:Exception){
                e.printStackTrace()
                DriverLogger.getInstance().logFile("RussiaMapNavigationModule openLocalNavigation error: "+e.message);
            }
        }
    }

}
