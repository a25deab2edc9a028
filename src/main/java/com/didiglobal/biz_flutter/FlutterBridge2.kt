/*
 * Answers DriverBridge queries with values read from app-wide singletons, and routes Flutter
 * method-channel calls either to FlutterBridge or to WebUtils.openPage. Nothing is cached, so each
 * getter call reads the current source value. Where a getter checks for a blank or null value, it
 * substitutes "" or 0.
 */
package com.didiglobal.biz_flutter

import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.support.locale.CountryLocaleManager
import com.didiglobal.driver.core.support.util.CityIdUtil
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.driver_bridge.DriverBridge
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.Request
import io.flutter.plugin.common.MethodChannel

class FlutterBridge2 : DriverBridge {

    /**
     * A null licenseUrl becomes "".
     */
    override fun getPageName(): String = AppConfig.getInstance().licenseUrl ?: ""

    override fun getTitle(): String {
        return if (TextUtil.isBlank(CountryLocaleManager.getCountryCode())) {
            ""
        } else {
            CountryLocaleManager.getCountryCode()
        }
    }

    override fun getRoute(): String = "${ImConfigPreferences.getInstance().driverId}"

    /**
     * When buildCommonParams(true) yields a map, "request_sources" is set to "flutter" on that map
     * and the map is returned. A null result gives a new empty map.
     */
    override fun getExtras(): Map<String, Any> {
        return if (Request.buildCommonParams(true) == null) {
            HashMap<String, Any>()
        } else {
            Request.buildCommonParams(true).apply {
                this["request_sources"] = "flutter"
            }
        }
    }

    /**
     * A server url that TextUtil treats as blank becomes "".
     */
    override fun getEntryName(): String =
        if (TextUtil.isBlank(AppConfig.getInstance().serverUrl)) {
            ""
        } else {
            AppConfig.getInstance().serverUrl
        }

    override fun getLabel(): String = ImConfigPreferences.getInstance().driverPhone

    override fun getScheme(): String = LanguageManager.getInstance().currentLanguage

    override fun getHost(): String = ImConfigPreferences.getInstance().driverTicket

    /**
     * A blank UTC offset gives 0. Otherwise the text is parsed with toInt, so "8" gives 8 and "-3"
     * gives -3. Text that toInt cannot parse throws NumberFormatException.
     */
    override fun getVersionCode(): Int {
        return if (TextUtil.isBlank(CityIdUtil.getInstance().locationUtcOffset)) {
            0
        } else {
            CityIdUtil.getInstance().locationUtcOffset.toInt()
        }
    }

    override fun handleOpen(params: Map<String, *>, result: MethodChannel.Result) {
        FlutterBridge.getInstance().invokeMethod(params, result)
    }

    /**
     * The safe casts turn values of the wrong type into null. result.success(null) is sent once:
     * either right away when there is no application context, or after WebUtils.openPage.
     */
    override fun handleClose(params: Map<String, *>, result: MethodChannel.Result) {
        val router = params["router"] as? String
        val url = params["h5_url"] as? String
        val param = params["param"] as? Map<*, *>
        val context = DriverApplication.getInstance().applicationContext ?: return result.success(null)
        WebUtils.openPage(context, router, url, param)
        result.success(null)
    }

    override fun handleUpdate(params: Map<String, *>, result: MethodChannel.Result) {
        FlutterBridge.getInstance().invokeMethodWithResult(params, result)
    }
}
