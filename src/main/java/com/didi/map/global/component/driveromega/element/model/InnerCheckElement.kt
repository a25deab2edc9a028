/*
 * Lists the checked elements for the home, order broadcast, light navigation and full navigation
 * pages. Each constant has a report tag, a numeric error code and a Chinese description. Tags and
 * codes repeat across constants; for example, HomePageCar and BroadcastOrderStartIcon both use
 * code 2, so neither value identifies a constant alone.
 */
package com.didi.map.global.component.driveromega.element.model

enum class InnerCheckElement(val tag: String, val errorCode: Int, val errDesc: String = "") {

    HomePageCar("location", 2, "首页自车点异常"),

    BroadcastOrderLine("broadcast_route", 1, "播单页路线异常"),

    BroadcastOrderStartIcon("pickup_point", 2, "播单起点icon异常"),

    BroadcastOrderEndIcon("destination_point", 3, "播单终点icon异常"),

    BroadcastOrderCar("location", 4, "播单页自车点异常"),

    BroadcastOrderViaIcon("pass_point", 5, "播单页途经点icon异常"),

    LightStartIcon("pickup_point", 1, "行程中轻导航页上车点icon异常"),

    LightCar("location", 2, "行程中轻导航页自车点异常"),

    LightLine("trip_route", 4, "行程中轻导航页路线异常"),

    LightEndIcon("destination_point", 6, "行程中轻导航页下车点icon"),

    LightViaIcon("pass_point", 8, "行程中轻导航页途经点icon"),

    FullStartIcon("pickup_point", 1, "行程中全屏导航页上车点icon异常"),

    FullEndIcon("destination_point", 6, "行程中全屏导航页下车点icon异常")

}
