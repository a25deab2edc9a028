/*
 * Supplies the device, session and location values that the pay-secure SDK reads through
 * PaySecureConfig. Each value is fetched fresh from the driver SDK singletons on every call, so
 * nothing is cached. Nullable sources become empty strings, so only getToken and getExtraParams
 * can return null.
 */
package com.didiglobal.driver.gsui.paysecure

import android.content.Context
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.pay.paysecure.PaySecureConfig
import java.util.HashMap

internal object PaySecureParamProvider : PaySecureConfig {
    override fun getDeviceModel(): String {
        return LanguageManager.getInstance().currentLanguage ?: ""
    }

    override fun getLongitude(): Double {
        return LocationProvider.getInstance().longitude
    }

    override fun getCityName(): String {
        return DeviceInfo2.getInstance().channel ?: ""
    }

    /**
     * appVersion must be a plain integer string; a dotted value such as "1.2.0" throws
     * NumberFormatException and yields 0.
     */
    override fun getSdkVersionCode(appContext: Context): Int {
        return try {
            DeviceInfo2.getInstance().appVersion.toInt()
        } catch (ignore: Exception) {
            0
        }
    }

    override fun getChannel(): String {
        return DeviceInfo2.getInstance().deviceModel ?: ""
    }

    override fun getAppId(): String {
        return SessionInfo.getInstance().refreshToken ?: ""
    }

    override fun getToken(): String? {
        return SessionInfo.getInstance().accessToken
    }

    /**
     * Returning null adds no extra parameters to the SDK's requests.
     */
    override fun getExtraParams(): MutableMap<String, Any>? {
        return null
    }

    /**
     * A new map is built on each call with driver_id and ticket, which is the access token; each
     * is empty when it is not available.
     */
    override fun getSignParams(): MutableMap<String, Any> {
        return HashMap<String, Any>().apply {
            // 传司机ID
            put("driver_id", ImConfigPreferences.getInstance().driverId ?: "")
            // 传司机token
            put("ticket", SessionInfo.getInstance().accessToken ?: "")
        }
    }

    override fun getLatitude(): Double {
        return LocationProvider.getInstance().latitude
    }
}
