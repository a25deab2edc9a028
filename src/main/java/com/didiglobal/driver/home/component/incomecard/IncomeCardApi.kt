/*
 * Sends the dashboard configuration requests through the BffCaller singleton: one reads the
 * current configuration, the other saves a chosen set of menu ids, and both report their outcome
 * to the ResponseListener passed in.
 */
package com.didiglobal.driver.home.component.incomecard

import com.didiglobal.driver.home.component.incomecard.model.DashBoardConfigResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

object IncomeCardApi {

    /**
     * Public path for the income card request; no call in this object uses it.
     */
    val incomeCardPath = "driver/newIncomeCard"

    private const val dashBoardConfPath = "ibt-falcon-zarya-zarya_driver_center/get-dash-board-conf"

    // 仪表盘保存配置接口
    private const val setDashBoardConfPath = "ibt-falcon-zarya-zarya_driver_center/set-dash-board-conf"

    /**
     * 修改配置
     */
    fun saveDashBoardConfig(ids: String, listener: ResponseListener<DashBoardConfigResponse>) {
        // The ids string is sent as the single menu_ids parameter, and its format is not checked
        // here.
        BffCaller.getInstance().callWithParams(setDashBoardConfPath, listener, BffCaller.Param("menu_ids", ids))
    }

    /**
     * 获取仪表盘配置
     */
    fun getDashBoardConfig(callback: ResponseListener<DashBoardConfigResponse>) {
        BffCaller.getInstance().callWithParams(dashBoardConfPath, callback)
    }

}
