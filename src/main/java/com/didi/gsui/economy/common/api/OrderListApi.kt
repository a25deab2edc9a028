/*
 * Wraps the driver order-hall endpoints of the BFF gateway. Each method passes one path, the
 * caller's typed ResponseListener and named BffCaller.Param pairs to BffCaller.callWithParams. The
 * reply arrives only in that listener, and this object keeps no state about requests.
 */
package com.didi.gsui.economy.common.api

import com.didi.gsui.economy.trippicker.model.NGetBargainingPriceResponse
import com.didi.gsui.economy.trippicker.model.NGrabOrderHistory
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

object OrderListApi {

    /**
     * Gateway paths. They are private, so only the methods below read them.
     */
    private var orderListPath = "hermes/dOrderList"
    private var newOrderListPath = "zarya_hermes/dNewOrderList"
    private var tickPickerModePath = "driver/dSetTickPickerMode"
    private var bargainingPricePath = "hermes/dGetBargainingPrice"
    private var grabHistoryPath = "hermes/dGetDriverGrabHistory"

    /**
     * 拉取抢单大厅订单列表
     *
     * @param sort_type 排序类型
     * @param sessionId 会话ID
     * @param pageNo    页码
     * @param sceneType 场景类型
     * @param callback  回调函数
     */
    fun fetchOrderList(
        sort_type: String,
        sessionId: Long,
        pageNo: Int,
        sceneType: Int,
        callback: ResponseListener<NPullOrdersResponse>
    ) {
        // Keys are sent as sort_type, session_id, page_no and scene_type, each value passed
        // unchanged.
        BffCaller.getInstance().callWithParams(
            orderListPath,
            callback,
            BffCaller.Param("sort_type", sort_type),
            BffCaller.Param("session_id", sessionId),
            BffCaller.Param("page_no", pageNo),
            BffCaller.Param("scene_type", sceneType)
        )
    }

    /**
     * 新拉单协议
     * @param sort_type  排序类型
     * @param sessionId 会话ID
     * @param pageNo    页码
     * @param pushParams push参数
     * @param callback  回调函数
     */
    fun fetchNewOrderList(
        sort_type: String,
        sessionId: Long,
        pageNo: Int,
        pushParams: String,
        callback: ResponseListener<NPullOrdersResponse>
    ) {
        // Matches fetchOrderList except for the path, and push_params takes the place of
        // scene_type.
        BffCaller.getInstance().callWithParams(
            newOrderListPath,
            callback,
            BffCaller.Param("sort_type", sort_type),
            BffCaller.Param("session_id", sessionId),
            BffCaller.Param("page_no", pageNo),
            BffCaller.Param("push_params", pushParams)
        )
    }

    /**
     * 拉取抢单历史数据
     */
    fun fetchGrabHistory(callback: ResponseListener<NGrabOrderHistory>) {
        // Sends no parameters beyond the path.
        BffCaller.getInstance().callWithParams(grabHistoryPath, callback)
    }

    /**
     * 设置抢单大厅模式
     */
    fun setTickPickerMode(quickSwitch: Int, callback: ResponseListener<NBaseResponse>) {
        // quickSwitch is sent unchanged under the key hall_quick_switch.
        BffCaller.getInstance()
            .callWithParams(tickPickerModePath, callback, BffCaller.Param("hall_quick_switch", quickSwitch))
    }

    /**
     * 拉取订单的议价价格
     *
     * @param oid      订单oid
     * @param callback 回调函数
     */
    fun fetchBargainingPrice(oid: String, callback: ResponseListener<NGetBargainingPriceResponse>) {
        // The order is identified to the server only by its oid.
        BffCaller.getInstance().callWithParams(bargainingPricePath, callback, BffCaller.Param("oid", oid))
    }
}
