package com.didi.map.streetview

import com.didi.common.map.model.LatLng

/**
 * MapStreetViewLink
 * @param panoId
 * 用于指定地图中 Street View 内容的 panorama ID.
 * @param angle
 * 等待切换的路线和当前路线的夹角
 * @param bindStreetViewHeading
 * 等待切换的路线相对于切换时街景位置的角度
 * @param routeHeading
 * 从可切换路径上的点到出发点线段与出发点到街景线段的夹角（角ABC）
 * @param streetViewPoint
 * 街景点的位置 (街景 (A) -> 上车点 (B) -> A 在 B 位置的正切点 (C))
 * @param bindRoutePoint
 * 等待切换的路线上的点 (街景 (A) -> 上车点 (B) -> A 在等待切换的路线上的正切点 (D))
 */
class MapStreetViewLink(val panoId: String) {
    var angle: Float = 0f
    var bindStreetViewHeading: Float = 0f
    var routeHeading: Float = 0f
    /**
     * Both points are lateinit. Reading either one, including through toString, throws until it
     * has been assigned.
     */
    lateinit var streetViewPoint: LatLng
    lateinit var bindRoutePoint: LatLng
    override fun toString(): String {
        return "MapStreetViewLink(panoId='$panoId', angle=$angle" +
                ", bindStreetViewHeading=$bindStreetViewHeading" +
                ", routeHeading=$routeHeading" +
                ", streetViewPoint=$streetViewPoint" +
                ", bindRoutePoint=$bindRoutePoint" +
                ')'
    }
}
