/*
 * Lists further checked elements, including the base map and the navigation card text and icons,
 * as their descriptions state. Each has a report tag, an error code and a Chinese description.
 * Values are shared: LightAddressInfo and LightDestinationInfo both use code 3, and LightCar and
 * FullCar both use "location" with code 2.
 */
package com.didi.map.global.component.driveromega.element.model

enum class OuterCheckElement(val tag: String, val errorCode: Int, val errDesc: String = "") {

    HomePageMap("basemap", 1, "首页地图为空"),

    LightCar("location", 2, "行程中轻导航页自车点异常"),

    LightLine("trip_route", 4, "行程中轻导航页路线异常"),

    LightAddressInfo("start_address", 3, "接驾轻导航卡片地址文案异常"),

    LightDestinationInfo("destination_address", 3, "送驾轻导航卡片地址文案异常"),

    LightETAEDA("eta_eda", 5, "行程中轻导航卡片EDA/ETA文案异常"),

    LightTurnInfo("turn_info", 7, "行程中轻导航卡片转向信息"),

    FullCar("location", 2, "行程中全屏导航页自车点异常"),

    FullLine("trip_route", 4, "行程中全屏导航页路线异常"),

    FullETAEDA("bottom_info", 5, "行程中全屏导航卡片EDA、ETA、预估到达时间文案异常"),

    FullGuideIcon("guide_code", 7, "行程中导航卡片信息_转向动作icon异常"),

    FullGuideEDA("guide_eda", 8, "行程中导航卡片信息_剩余距离异常"),

    FullGuideAddress("guide_address", 9, "行程中导航卡片信息_地址异常")

}
