/*
 * Carries a navigation status and delivers it in one of two ways, depending on a per-order toggle.
 * When the toggle is on, Flutter gets it as a JSON message; otherwise native EventBus subscribers
 * get it.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus

import android.util.Log
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle
import com.didiglobal.service_api.bridge.MessagePresenterWrapper
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

data class NavStatusChangeEvent(
    val navStatus: NavStatusManager.NavStatus
) {
    private val TAG = "NavStatusChangeEvent"
    fun isFullNavi(): Boolean {
        // Every status except LIGHT_NAV counts as full navigation.
        return navStatus != NavStatusManager.NavStatus.LIGHT_NAV
    }

    /**
     * 发送事件
     */
    fun postEvent() {
        // Exactly one of the two routes runs: when the toggle allows the current order, a JSON
        // object such as {"isFullNavi":true} goes through MessagePresenterWrapper under the fixed
        // key; otherwise this event object itself is posted on the default EventBus.
        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {

            val jsonObject = JSONObject()
            jsonObject.put("isFullNavi", isFullNavi())

            MessagePresenterWrapper.getInstance().showDialog(
                "DGFMapFullNaviStateChangedKey",
                jsonObject.toString()
            )

            Log.d(TAG, "Flutter postEventBus: isFullNavi : ${isFullNavi()}")
        } else {
            EventBus.getDefault().post(this)
            Log.d(TAG, "Native postEventBus: isFullNavi : ${isFullNavi()}")
        }

    }

}
