/*
 * Wraps CurrencyFormatter for locale text and for distance formatting.
 */
package com.didiglobal.driver.core.support.util

import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.global.didi.elvish.CurrencyFormatter
import com.global.didi.elvish.DistanceStyle

/**
 * Elvish 本地化格式化
 */
object ElvishFormatter {

    /**
     * 获取本地化文案
     */
    @JvmStatic
    fun getLocaleText(): String {
        // A missing locale or device model is passed as an empty string, and the formatter is
        // initialized again on every call.
        val language = LanguageManager.getInstance().currentLocale?.language ?: ""
        val deviceModel = DeviceInfo2.getInstance().deviceModel ?: ""
        val debug = !AppInfo2.getInstance().isDebug

        return CurrencyFormatter
            .init(DriverApplication.getInstance(), language, deviceModel, debug)
            .getLocaleText()
    }

    /**
     * 格式化距离
     */
    @JvmStatic
    fun formatDistance(distance: Number?): List<String>? {
        val meter = distance?.toDouble() ?: return null
        // Values under 100 pick style 0 and all others style 1, so 99.5 gives 0 and 100 gives 1; a
        // null distance returns null before any formatting.
        val distanceStyle = if (meter < 100) 0 else 1

        return CurrencyFormatter
            .getDistanceFormatter()
            .formatDistance(meter, DistanceStyle.AUTO, distanceStyle)
    }
}
