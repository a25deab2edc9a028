/*
 * Builds a SfViewMonitorMenuModel from the request parameters and opens the monitor menu through
 * SafetyRouter, after uploading a trip-monitor action record. The parameters come from the extras
 * bundle, or from the URI query when the center toggle is on.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.safetoolkit.business.router.SafetyRouter
import com.didi.safetoolkit.business.toolkit.model.SfViewMonitorMenuModel
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitConfig
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction

/**
 * 订单监控
 */
class SFTripMonitorHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        var params = request.extra
        val appKey = AppInfoProxy.getInstance().appKey
        // The push id is always read from the extras, even when the remaining parameters later
        // come from the URI.
        SafetyToolkitApi.uploadDriverRecord(
            appKey, params?.getString("push_id"), RouterAction.TRIP_MONITOR.code
        )

        // 中心化开关打开时参数改从 uri 的 query 中读取
        if (SafeToolkitConfig.isCenterToggleEnabled()) {
            // The new bundle replaces the extras entirely, so extras keys absent from the query
            // are lost. Each query name is stored as a string, and a repeated name keeps the first
            // value returned by getQueryParameter.
            params = Bundle()
            request.uri.queryParameterNames.forEach {
                request.uri.queryParameterNames
                params.putString(it, request.uri.getQueryParameter(it))
            }
        }

        val monitorSwitch = params?.getString("monitor_switch")
        val content = params?.getString("content")
        val monitorSwitchTitle = params?.getString("monitor_switch_title")

        val title = params?.getString("title")
        val imgUrl = params?.getString("img_url")

        val model = SfViewMonitorMenuModel()
        // Only the exact string "1" enables monitoring; null, "0" or any other value leaves it
        // false.
        model.canMonitor = TextUtils.equals(monitorSwitch, "1")
        model.pageTitle = title
        model.monitorStateText = monitorSwitchTitle
        model.monitorDesc = content
        model.imgUrl = imgUrl

        model.driverData = SfViewMonitorMenuModel.DriverData()
        // When the app key is null or empty, the driver data keeps the defaults of a new
        // DriverData.
        if (!TextUtils.isEmpty(appKey)) {
            model.driverData.orderId = appKey
            model.driverData.tripId = AppInfoProxy.getInstance().appVersion
        }

        SafetyRouter.getInstance().openMonitorMenu(context, model)
    }

}
