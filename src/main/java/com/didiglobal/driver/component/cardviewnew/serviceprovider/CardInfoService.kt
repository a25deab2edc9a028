/*
 * Gives the card widget its driver and device context through IInfoService: country, online state,
 * city, business and car type, and session credentials. It also supplies a home-version flag and
 * fixed resource and service names. Each getter reads its value on every call from the device,
 * session, car-status or preference singletons, so nothing is cached here.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider

import com.didichuxing.driver.sdk.app.DeviceInfo
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.driver.core.support.config.DriverInfoPreferences
import com.didiglobal.homepage.widget.cardview.spi.IInfoService

@AutoRegister
class CardInfoService : IInfoService {
    override fun getCountryIsoCode(): String {
        return DeviceInfo.getInstance().country
    }

    override fun getOnlineStatus(): Boolean {
        return CarStatusManager2.getInstance().isOnline
    }

    override fun getCityId(): String {
        return SessionInfo.getInstance().cityId
    }

    override fun getBusinessId(): String {
        // The business id is stored as an int, and the default 0 comes back as "0".
        return DriverInfoPreferences.getInstance().getInt("driver_business_id", 0)
            .toString()
    }

    override fun getCarType(): Int {
        // The car type is stored as a string and parsed; the default "0" gives 0, and a
        // non-numeric stored value makes toInt throw NumberFormatException.
        return DriverInfoPreferences.getInstance().getString("car_type", "0")
            .toInt()
    }

    override fun getDriverId(): String {
        // A null session field becomes an empty string, here and in the next two getters.
        return SessionInfo.getInstance().userId ?: ""
    }

    override fun getPhone(): String {
        return SessionInfo.getInstance().phoneNumber ?: ""
    }

    override fun getTicket(): String {
        return SessionInfo.getInstance().accessToken ?: ""
    }

    override fun getHomeVersion(): Int {
        // Returns 0 when the home revision is enabled and -1 otherwise.
        return if (HomeRevisionHelper.isHomeRevisionEnabled()) 0 else -1
    }

    override fun getResourceNames(): String {
        return "g_dri_homepage_xpanel_new"
    }

    override fun getServiceId(): String {
        return "expo/dHomeBanner"
    }
}
