/*
 * Builds event parameter maps and hands them to OmegaSDKAdapter.trackEvent; every function is a
 * stateless static call that reads only its arguments and, for the online-status error, the
 * current SessionInfo.
 */
package com.didiglobal.driver.biz.car

import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.kotlinext.getOrEmpty
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

import java.util.HashMap

object CarOmegaTracker {

    /**
     * 弹窗点击打点
     */
    @JvmStatic
    fun trackPopupSwitch(type: Int) {
        val map = HashMap<String, Any>()
        map["popup_type"] = type
        // The same map is sent under two event names, so both events carry an identical
        // popup_type.
        OmegaSDKAdapter.trackEvent("drv_app_start_off_popup_sw", map)
        OmegaSDKAdapter.trackEvent("ibt_drv_app_start_off_popup_sw", map)
    }

    /**
     * 司机开工前置检查结果
     */
    @JvmStatic
    fun trackBeginCheck(car_level: String?, cause: String?) {
        val map = HashMap<String, Any>()
        // The map's values are non-null Any, so the nullable arguments pass through getOrEmpty
        // before insertion.
        map["car_level"] = car_level.getOrEmpty()
        map["cause"] = cause.getOrEmpty()
        OmegaSDKAdapter.trackEvent("dirver_begin_ck", map)
    }

    /**
     * 打点 司机接运工
     */
    @JvmStatic
    fun trackSetOnlineStatusError(errno: Int, errmsg: String?) {
        // Values are Any? here, so the session fields go in without null substitution; only errmsg
        // passes through getOrEmpty.
        val params = HashMap<String, Any?>()
        params["driver_id"] = SessionInfo.getInstance().loginTime
        params["driver_phone"] = SessionInfo.getInstance().phoneNumber
        params["bis_id"] = SessionInfo.getInstance().foregroundWatcher.bisId
        params["error_no"] = errno
        params["error_msg"] = errmsg.getOrEmpty()
        OmegaSDKAdapter.trackEvent("Driver_SetOnlineStatus_Error", params)
    }

    /**
     * 接送工弹窗点击打点
     */
    @JvmStatic
    fun trackButtonClick(buttionType: Int, clickType: Int) {
        val map = HashMap<String, Any>()
        map["click_type"] = clickType
        map["button_type"] = buttionType
        OmegaSDKAdapter.trackEvent("drv_app_start_off_popup_btn_ck", map)
        OmegaSDKAdapter.trackEvent("ibt_drv_app_start_off_popup_btn_ck", map)
    }

}
