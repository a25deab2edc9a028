/*
 * Sends the order-setting network requests through the shared BffCaller instance, one method per
 * endpoint, and passes each reply to the caller's ResponseListener, typed with the matching model.
 * Read calls send only the endpoint path. Write calls first pack their arguments into one named
 * BffCaller.Param. The class keeps no state, so its methods can be called in any order. The
 * listen-mode and go-home writes are parsed into the same model as their reads.
 */
package com.didiglobal.driver.gsui.ordersettingV2.api

import com.didiglobal.driver.component.stayingarea.model.DriverTimeInfo
import com.didiglobal.driver.gsui.ordersettingV2.model.AddrInfo
import com.didiglobal.driver.gsui.ordersettingV2.model.GoHomeSettingModel
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingV2Model
import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

/**
 * @desc 接单设置相关接口
 */
class OrderSettingApi {

    /**
     * 获取接单模式设置详情
     */
    fun getListenMode(callback: ResponseListener<OrderSettingV2Model>) {
        BffCaller.getInstance().callWithParams("ibt-falcon-d_workbench/dGetListenModeV2", callback)
    }

    /**
     * 设置接单模式的开关
     */
    fun setListenMode(menuId: String, status: Boolean, callback: ResponseListener<OrderSettingV2Model>) {
        // The boolean goes out as an integer: status = true gives menu_status 1 and false gives 0,
        // both nested under the "menu" key.
        val menuMap = HashMap<String, Any>().apply {
            this["menu_id"] = menuId
            this["menu_status"] = if (status) 1 else 0
        }
        val param = BffCaller.Param("menu", menuMap)
        BffCaller.getInstance().callWithParams("ibt-falcon-d_workbench/dSetListenModeV2", callback, param)
    }

    /**
     * 获取顺路设置详情
     */
    fun getGoHomeMode(callback: ResponseListener<GoHomeSettingModel>) {
        BffCaller.getInstance().callWithParams("ibt-falcon-d_workbench/dGetGoHomeMode", callback)
    }

    /**
     * 设置顺路设置地址
     */
    fun setGoHomeMode(addrInfo: AddrInfo, callback: ResponseListener<GoHomeSettingModel>) {
        // 地址名称为空时以"-1"代替
        if (TextUtil.isBlank(addrInfo.destName)) {
            // This assignment changes the caller's AddrInfo, so after the call its destName stays
            // "-1", and its equals and hashCode results change too.
            addrInfo.destName = "-1"
        }
        val map = HashMap<String, Any>().apply {
            // The elvis fallbacks keep null strings out of the map. Coordinates go as raw doubles,
            // so an unset location is sent as 0.0.
            this["dest_name"] = addrInfo.destName ?: ""
            this["dest_address"] = addrInfo.destAddress ?: ""
            this["dest_lat"] = addrInfo.destLat
            this["dest_lng"] = addrInfo.destLng
        }
        val param = BffCaller.Param("addr_info", map)
        BffCaller.getInstance().callWithParams("ibt-falcon-d_workbench/dSetGoHomeMode", callback, param)
    }

    /**
     * 获取停留提醒备选及当前已设置围栏列表
     */
    fun getStayingFence(callback: ResponseListener<StayingAreaSettingModel>) {
        BffCaller.getInstance().callWithParams("dm-api/stay-regions/driver-fence", callback)
    }

    /**
     * 修改停留提醒的fences
     */
    fun updateFence(fencesid: List<String>?, callback: ResponseListener<NBaseResponse>) {
        // The list reaches the Param exactly as given, including when it is null.
        val param = BffCaller.Param("fencesid", fencesid)
        BffCaller.getInstance().callWithParams("dm-api/stay-regions/update-fence", callback, param)
    }


    /**
     * 获取司机当前时间
     */
    fun getDriverTime(callback: ResponseListener<DriverTimeInfo>) {
        BffCaller.getInstance().callWithParams("dm-api/stay-regions/driver-time", callback)
    }
}
