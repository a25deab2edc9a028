/*
 * Picks the tripEnd page path for a request: API level 28 (Android P) devices and devices matched
 * by a remote model list get /main/tripEndV2_fix_28, all others get /main/tripEndV2. Either path
 * is passed together with request.a to request.g().a.
 */
package com.didi.gsui.router.interceptor.tripend

import android.os.Build
import com.didi.drouter.router.d
import com.didi.drouter.router.i
import com.didichuxing.apollo.sdk.a_2
import com.didichuxing.apollo.sdk.j
import com.didiglobal.driver.util.TextUtil
import org.json.JSONArray

/**
 * 旅程-结束v2页拦截器
 *
 * 作用：
 * - 在Android 9.0设备跳转 tripEndV2_fix_28
 * - 在黑名单设备同样跳转 tripEndV2_fix_28
 */
class TripEndActivityInterceptor : d {

    override fun handle(request: i) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || isBlockedDevice()) {
            request.g().a("/main/tripEndV2_fix_28", request.a)
        } else {
            request.g().a("/main/tripEndV2", request.a)
        }
    }

    /**
     * 检测黑名单设备
     */
    private fun isBlockedDevice(): Boolean {
        // The t_end_device value is read only when c() is true on the object for
        // global_driver_opt_crash_types. A missing or blank value means the device is not blocked.
        val experiment = a_2.a("global_driver_opt_crash_types").takeIf { it.c() }
        val params: j? = experiment?.d()
        val config = params?.a("t_end_device", "")
        if (TextUtil.isBlank(config)) return false
        try {
            val jsonArray = JSONArray(config)
            val length = jsonArray.length()
            if (length <= 0) return false
            for (i in 0 until length) {
                val item = jsonArray.getJSONObject(i)
                val model = item.optString("model", "")
                val androidRelease = item.optInt("os_version", -1)
                // An entry {"model":"X","os_version":28} matches only on a device whose
                // Build.MODEL is X at API level 28. A missing os_version becomes -1 and never
                // matches. A parse error stops the scan and the result is false.
                if (Build.MODEL == model && Build.VERSION.SDK_INT == androidRelease) {
                    return true
                }
            }
        } catch (e: Exception) {
            // 配置解析失败时按非黑名单处理
        }
        return false
    }
}
