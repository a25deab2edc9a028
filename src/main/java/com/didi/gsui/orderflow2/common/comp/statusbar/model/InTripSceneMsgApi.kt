/*
 * Requests the in-trip scene message for an order from the BFF endpoint driver/dGetInTripSceneMsg
 * and hands the parsed InTripSceneMsgResponse to the caller's ResponseListener. requestInTripScene
 * builds the parameters from the order and type, and getStationOids fills station_oids only when
 * type is 4.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.model

import com.didi.gsui.orderflow2.common.comp.statusbar.BluetoothPermissionManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.order.OrderManager
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

/**
 *  运行中情景消息接口
 */
class InTripSceneMsgApi {

    companion object {

        /**
         * 请求运行中情景消息
         *
         * @station_oids [oid1,oid2...]，车站订单会传递同车站的订单ID 使用逗号","进行分隔
         *
         */
        fun requestInTripScene(curOder: NOrderInfo, type: Int,
                               callback: ResponseListener<InTripSceneMsgResponse>): Unit {
            // Nothing is returned here; the result reaches the caller only through callback.
            // bluetooth_tip_text_allow is sent as the string "1" or "0" from
            // BluetoothPermissionManager's state at request time.
            BffCaller.getInstance()
                .callWithParams("driver/dGetInTripSceneMsg", callback,
                    BffCaller.Param("oid", curOder.mOrderId),
                    BffCaller.Param("travel_id", curOder.mTravelId),
                    BffCaller.Param("type", type),
                    BffCaller.Param("station_oids", getStationOids(curOder, type)),
                    BffCaller.Param("bluetooth_tip_text_allow", if (BluetoothPermissionManager.shouldShowBluetoothPrompt()) {
                        "1"
                    } else {
                        "0"
                    })
                )
        }

        // type为4时，拼接行程中与当前订单同车站的订单ID
        fun getStationOids(curOder: NOrderInfo, type: Int): String {
            if (type == 4) {
                val list: List<NOrderInfo> = OrderManager.getInstance().getOrdersByTravelId(curOder.mTravelId)
                if (CollectionUtils.isNotEmpty(list)) {
                    val stringBu = StringBuilder()
                    for (order in list) {
                        // Every order in the same travel whose station_id matches is appended,
                        // curOder included; for matching orders a and b the result is "a,b," with
                        // a trailing comma.
                        if (order.station_id == curOder.station_id) {
                            stringBu.append(order.mOrderId)
                                .append(",")
                        }
                    }
                    return stringBu.toString()
                }
            }
            // A type other than 4, or an empty order list for the travel, yields the empty string.
            return ""
        }
    }
}
