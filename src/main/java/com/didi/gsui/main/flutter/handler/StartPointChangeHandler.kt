/*
 * Handles pickup and destination changes arriving from the Flutter channel. updateMapSctx sends a
 * local broadcast marking a pickup change with action type 10003 and its icon. The two
 * float-window methods parse JSON text into models, decide which change applies, and pass the
 * order id, title, detail and action type to showOrderModify. That method asks
 * PermissionProxy.checkAccess, and when access is refused it brings the app to the front if it is
 * in the background.
 */
package com.didi.gsui.main.flutter.handler

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.protobuf.StartPointChangeImpl
import com.didi.protobuf.model.OrderModifyModel
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.support.util.GsonUtil
import com.didiglobal.driver.driver_uni_business.changepickup.ChangePickupDestinationUniHandler
import com.didiglobal.service_api.proxy.PermissionProxy

class StartPointChangeHandler : ChangePickupDestinationUniHandler {
    override fun updateMapSctx(sctx: Long, oid: String) {
        // Tells local receivers of the order-modify action which order's pickup changed, along
        // with the action type and icon to show.
        val broadIntent = Intent("action_order_modify_by_passenger")
        broadIntent.putExtra("params_oid", oid)
        // 10003: 起点变更
        broadIntent.putExtra("params_action_type", 10003)
        broadIntent.putExtra("params_icon_resource_id", R.drawable.icon_modify_start_point)
        val application = DriverApplication.getInstance().application
        LocalBroadcastManager.getInstance(application).sendBroadcast(broadIntent)
    }

    override fun showChangePickupFloatWindow(text: String?) {
        DriverLogger.getInstance().logFile("StartPointChangeImpl parseAndExec")
        val gson = GsonUtil.getGson()
        val model: StartPointChangeImpl.StartPointData = gson.fromJson(text, StartPointChangeImpl.StartPointData::class.java)
        val oid: String = model.oid
        val title: String = model.title
        val detail: String = model.detail

        showOrderModify(oid, title, detail, 10003)
    }

    override fun showChangeDestinationFloatWindow(text: String?, isWayPoint: Boolean) {
        DriverLogger.getInstance().logFile("WayPointChangeImpl parseAndExec source=$text")
        val gson = GsonUtil.getGson()
        val model: OrderModifyModel = gson.fromJson(text, OrderModifyModel::class.java)
        val info = OrderServingClient.getCurrentServingOrder()
        var showModify = false
        var legalActionType = -1
        // 10001: 终点变更
        if (model.to_lat != 0.0 && model.to_lng != 0.0) {
            legalActionType = 10001
            showModify = true
        }
        // 10002: 途经点增加
        if (model.way_point_info != null && info.way_point_info.getCount() < model.way_point_info.getCount()) {
            legalActionType = 10002
            showModify = true
        }
        // When neither change is detected, nothing is shown.
        if (showModify) {
            val oid: String = model.oid
            val title: String = model.title
            val detail: String = model.detail
            showOrderModify(oid, title, detail, legalActionType)
        }
    }

    private fun showOrderModify(oid: String, title: String, content: String, legalActionType: Int) {
        val iAccessor = PermissionProxy.getInstance()
        // When checkAccess returns false and the app is in the background, the app is brought to
        // the front from the top activity; a true result does nothing more here.
        if (!iAccessor.checkAccess(title, content, legalActionType, oid)) {
            if (!AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
                AppInfoUtil.bringAppToFront(ActivityStackManager.getInstance().topActivity)
            }
        }
    }
}
