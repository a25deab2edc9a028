/*
 * Answers PrivacyInfoHandler queries from local singletons. Phone number, ticket and driver id
 * come from ImConfigPreferences, and the calling-code query returns DeviceInfo2's osVersion. Each
 * call reads these again, and nothing is cached here.
 */
package com.didiglobal.biz_flutter.userinfo.provider

import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.driver_uni_business.uniapi.privacy.api.PrivacyInfoHandler

open class UserInfoProvider : PrivacyInfoHandler {
    override fun getPhoneNumber(): String {
        return ImConfigPreferences.getInstance().driverPhone
    }

    override fun getUserToken(): String {
        return ImConfigPreferences.getInstance().driverTicket
    }

    override fun getDriverId(): String {
        return ImConfigPreferences.getInstance().driverId.toString()
    }

    override fun getCountryCallingCode(): String {
        return DeviceInfo2.getInstance().osVersion
    }
}
