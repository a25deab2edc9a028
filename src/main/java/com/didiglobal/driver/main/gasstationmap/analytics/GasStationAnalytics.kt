package com.didiglobal.driver.main.gasstationmap.analytics

import com.didi.map.global.component.driveromega.OmegaTracker
import com.didiglobal.driver.main.gasstationmap.repository.GasStationRepository

/**
 * Each method sends one OmegaTracker event with a fixed event name. The station events read
 * product_name from GasStationRepository when they fire, so callers do not pass it.
 */
object GasStationAnalytics {

    /**
     * Description:油品筛选icon点击埋点统计
     * Type: ibt_gd_gas_map_fueltype_filter_icon_ck
     * Params:
     * @param name: 当前选中的油品筛选项
     */
    fun trackFuelTypeFilterIconClick(name : String){
        val params = HashMap<String, Any>().apply {
            // The key here is product_name even though the argument is the filter icon's label, so
            // it matches the fuel type event.
            put("product_name", name)
        }
        OmegaTracker.track("ibt_gd_gas_map_fueltype_filter_icon_ck", params);
    }


    /**
     * Description:油品类型点击埋点统计
     * Type: ibt_gd_gas_map_fueltype_ck
     * Params:
     * @param type: 当前选中的油品筛选项
     */
    fun trackFuelTypeClick(type : String){
        val params = HashMap<String, Any>().apply {
            put("product_name", type)
        }
        OmegaTracker.track("ibt_gd_gas_map_fueltype_ck", params);
    }


    /**
     * Description:重置地图位置
     * Type: ibt_gd_gas_map_reset_position_icon_ck
     */
    fun trackResetPositionClick(){
        // No parameters are sent, only an empty map.
        OmegaTracker.track("ibt_gd_gas_map_reset_position_icon_ck", HashMap<String, Any>());
    }

    /**
     * Description: 气泡开关变更
     * Type: ibt_gd_gas_map_fuel_bubble_sw
     * Params:
     * @param gas_stationid: 加油站id
     * @param product_name: 当前选中油品
     */
    fun trackFuelBubbleSwitch(stationId: Int) {
        val params = HashMap<String, Any>().apply {
            put("gas_stationid", stationId)
            // This is read at send time, so it records the fuel type selected when the event
            // fires, not when the bubble was drawn.
            put("product_name", GasStationRepository.getInstance().productType)
        }
        OmegaTracker.track("ibt_gd_gas_map_fuel_bubble_sw", params)
    }

    /**
     * Description: 加油站气泡点击
     * Type: ibt_gd_gas_map_fuel_bubble_ck
     * Params:
     * @param gas_stationid: 加油站id
     * @param product_name: 当前选中油品
     * @param type: 气泡类型
     */
    fun trackFuelBubbleClick(stationId: Int, type: Int) {
        val params = HashMap<String, Any>().apply {
            put("gas_stationid", stationId)
            put("product_name", GasStationRepository.getInstance().productType)
            // The type value is passed through as given, without mapping.
            put("type", type)
        }
        OmegaTracker.track("ibt_gd_gas_map_fuel_bubble_ck", params)
    }

    /**
     * Description: 气泡点击气泡详情页面
     * Type: ibt_gd_gas_map_fuel_card_sw
     * Params:
     * @param gas_stationid: 加油站id
     * @param product_name: 当前选中油品
     */
    fun trackFuelCardSwitch(stationId: Int) {
        val params = HashMap<String, Any>().apply {
            put("gas_stationid", stationId)
            put("product_name", GasStationRepository.getInstance().productType)
        }
        OmegaTracker.track("ibt_gd_gas_map_fuel_card_sw", params)
    }

    /**
     * Description: 点击气泡详情页面“详情”按钮
     * Type: ibt_gd_gas_map_fuel_card_details_btn_ck
     * Params:
     * @param gas_stationid: 加油站id
     * @param product_name: 当前选中油品
     */
    fun trackFuelCardDetailsClick(stationId: Int) {
        val params = HashMap<String, Any>().apply {
            put("gas_stationid", stationId)
            put("product_name", GasStationRepository.getInstance().productType)
        }
        OmegaTracker.track("ibt_gd_gas_map_fuel_card_details_btn_ck", params)
    }

    /**
     * Description: 点击“导航”按钮
     * Type: ibt_gd_gas_map_fuel_card_navigate_btn_ck
     * Params:
     * @param gas_stationid: 加油站id
     * @param product_name: 当前选中油品
     */
    fun trackFuelCardNavigateClick(stationId: Int) {
        val params = HashMap<String, Any>().apply {
            put("gas_stationid", stationId)
            put("product_name", GasStationRepository.getInstance().productType)
        }
        OmegaTracker.track("ibt_gd_gas_map_fuel_card_navigate_btn_ck", params)
    }
}
