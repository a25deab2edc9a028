/*
 * Answers location queries by reading app-wide singletons at call time, with no caching:
 * LocationProvider for coordinates, SessionInfo for getCityId, CountryLocaleManager for country
 * and locale, and CityIdUtil for the UTC offset. Country code and UTC offset are normalized, so a
 * blank source yields an empty string or 0.
 */
package com.didiglobal.biz_flutter.channel.modules.location.handler

import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.driver.core.support.locale.CountryLocaleManager
import com.didiglobal.driver.core.support.util.CityIdUtil
import com.didiglobal.driver.driver_uni_business.location.LocationApi
import com.didiglobal.driver.util.TextUtil

class LocationHandlerImpl: LocationApi {

    override fun getLatitude(): Double {
        return LocationProvider.getInstance().latitude
    }

    override fun getLongitude(): Double {
        return LocationProvider.getInstance().longitude
    }

    override fun getCityId(): String {
        return SessionInfo.getInstance().refreshToken
    }

    override fun getCountryCode(): String {
        return if (TextUtil.isBlank(CountryLocaleManager.getCountryCode())) {
            ""
        } else CountryLocaleManager.getCountryCode()
    }

    override fun getUtcOffset(): Long {
        var utcOffset = 0L
        // A blank offset leaves the result at 0, and "480" returns 480. A non-numeric value such
        // as "5.5" makes toLong throw NumberFormatException.
        if (!TextUtil.isBlank(CityIdUtil.getInstance().locationUtcOffset))
            utcOffset = CityIdUtil.getInstance().locationUtcOffset.toLong()
        return utcOffset
    }

    override fun getLocale(): String {
        return CountryLocaleManager.getInstance().locale
    }
}
