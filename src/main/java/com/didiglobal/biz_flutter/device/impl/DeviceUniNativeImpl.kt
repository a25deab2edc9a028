/*
 * Answers app and device info queries by reading process-wide singletons and android.os.Build. It
 * holds no state, so every call reads the current values. The version name and code both come from
 * DriverApplication's instance. Numbers are widened to Long or turned into strings to fit the
 * AppInfoApi signatures.
 */
package com.didiglobal.biz_flutter.device.impl

import android.os.Build
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.HomeRevisionHelper
import com.didiglobal.driver.driver_uni_business.base.app.api.AppInfoApi

open class DeviceUniNativeImpl : AppInfoApi {
    // Maps the app key to a flavor code; unknown or missing keys give "0".
    override fun getFlavor(): String {
        return when (AppInfo2.getInstance().appKey) {
            "brazil" -> "1"
            "australia" -> "2"
            else -> "0"

        }
    }

    override fun getVersionName2(): String {
        return AppInfoUtil.getVersionName(DriverApplication.getInstance())
    }

    override fun getVersionCode(): String {
        // The code returned by AppInfoUtil is passed back as its decimal string.
        return AppInfoUtil.getVersionCode(DriverApplication.getInstance()).toString()
    }

    override fun isAppBackground(): Boolean {
        // Reports the activity stack's paused state as "in background".
        return ActivityStackManager.getInstance().isPaused()
    }

    override fun getHomeVersion(): Long {
        return HomeRevisionHelper.getHomeVisitState().toLong()
    }

    override fun getPhoneBrandAndModel(): String {
        // The two values are joined with an underscore, so BRAND "abc" and MODEL "M1" give
        // "abc_M1".
        return Build.BRAND+"_"+Build.MODEL
    }

    override fun getDeviceSystemVersion(): Long {
        // Returns the platform API level, for example 33 on Android 13.
        return Build.VERSION.SDK_INT.toLong()
    }

}
