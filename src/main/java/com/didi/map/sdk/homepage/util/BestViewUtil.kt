/*
 * Helpers for the home map's best view, which means the camera centred on the last known location
 * at a zoom that depends on the map vendor. isBestView needs two checks to pass: the current zoom
 * must be within 0.5 of the best zoom, and the location projected to the screen must lie within a
 * 20 dp threshold of the screen centre. animateToBestView moves the camera back to that state. The
 * radius helpers turn the map's pixel size into an approximate visible radius in metres.
 */
package com.didi.map.sdk.homepage.util

import com.didi.common.helper.LocationHelper
import com.didi.common.map.DidiMap2
import com.didi.common.map.MapCameraHelper
import com.didi.common.map.MapController
import com.didi.common.map.MapVendor
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MapPadding
import com.didichuxing.driver.sdk.DriverApplication
import com.garvidor.didi.util.ScreenUtils

/**
 * 最佳视野相关工具
 */
object BestViewUtil {
    /**
     * 返回最佳视野（Zoom）
     */
    @JvmStatic
    fun getBestViewZoom(didiMap: DidiMap2): Float {
        // The best zoom depends only on the vendor, so both checks and camera moves use the same
        // value for a given map.
        return if (didiMap.getMapVendor() === MapVendor.DIDI) 15.0f else 13.3f
    }

    /**
     * 获取当前缩放级别
     */
    @JvmStatic
    fun getCurrentZoom(didiMap: DidiMap2): Double {
        // -1.0 stands for "no camera position". Against a best zoom of 15 the difference is 16, so
        // isInBestViewLevel returns false.
        return if (didiMap.getCameraPosition() != null) didiMap.getCameraPosition().zoom.toDouble() else -1.0
    }

    /**
     * 获取当前地图中心点
     */
    @JvmStatic
    fun getCameraCenter(didiMap: DidiMap2): LatLng {
        val cameraPosition = didiMap.getCameraPosition()
        return cameraPosition.target
    }

    /**
     * 获取当前地图展示范围半径（m）
     */
    @JvmStatic
    fun getRadius(didiMap: DidiMap2): Int {
        val radiusPixels = getRadiusPixels(didiMap)
        // 5000 m is returned when there is no projection or the scale it gives is not positive.
        var radius = 5000
        val projection = didiMap.getProjection()
        if (projection != null) {
            val pixelPerM = projection.metersPerPixel(didiMap.getMapWidth())
            if (pixelPerM > 0) {
                // Half-diagonal pixels times the value from metersPerPixel. For example, 1101 px
                // at 2 gives 2202 m.
                radius = (radiusPixels * pixelPerM).toInt()
            }
        }
        return radius
    }

    /**
     * 获取当前地图展示范围对应 View 的像素半径
     */
    @JvmStatic
    fun getRadiusPixels(didiMap: DidiMap2): Int {
        val radius = didiMap.getMapWidth()
        val h = didiMap.getMapHeight()
        // Half the diagonal is the radius of a circle through the screen corners. For a 1080×1920
        // map the diagonal is about 2202 px, so the result is 1101.
        val length = Math.sqrt((radius * radius + h * h).toDouble())
        return (length / 2).toInt()
    }

    /**
     * 获取坐标点到屏幕中心点距离（像素）。
     *
     * @param latLng 坐标点
     */
    @JvmStatic
    fun getDistanceFromScreenCenter(didiMap: DidiMap2, latLng: LatLng?): Double {
        // -1.0 marks an unusable point or projection. isCameraCenter rejects negative distances,
        // so such cases never count as centred.
        if (latLng == null || didiMap.getProjection() == null) {
            return -1.0
        }
        val p = didiMap.getProjection().toScreenLocation(latLng)
        val center = didiMap.getScreenCenter()
        if (p == null || center == null) {
            return -1.0
        }
        val dx = p.x - center.x
        val dy = p.y - center.y
        // Euclidean distance in pixels; for example, dx 30 and dy 40 give 50.
        return Math.sqrt((dx * dx + dy * dy).toDouble())
    }

    @JvmStatic
    fun moveCenterTo(didiMap: MapController, latLng: LatLng) {
        MapCameraHelper.moveCamera(didiMap, true, -1f, latLng, null, null)
    }

    /**
     * 是否是最佳视野级别
     */
    @JvmStatic
    fun isInBestViewLevel(didiMap: DidiMap2): Boolean {
        //最佳视野级别范围 ±0.5
        return Math.abs(getCurrentZoom(didiMap) - getBestViewZoom(didiMap)) < 0.5
    }

    /**
     * 是否是最佳视野
     */
    @JvmStatic
    fun isBestView(didiMap: DidiMap2): Boolean {
        // Both the zoom check and a known last location are required; without a location the
        // result is false.
        if (isInBestViewLevel(didiMap)) {
            val location = LocationHelper.getLastLocation(DriverApplication.getInstance())
            if (location != null) {
                return isCameraCenter(didiMap, LatLng(location.latitude, location.longitude))
            }
        }
        return false
    }

    /**
     * 当前地图中心点是否在 latLng 有效距离内
     * @param latLng 指定位置点
     * @return true 则在有效距离内
     */
    @JvmStatic
    fun isCameraCenter(didiMap: DidiMap2, latLng: LatLng): Boolean {
        val distance = getDistanceFromScreenCenter(
            didiMap, latLng
        )
        // The dp threshold goes through ScreenUtils.dpToPx first. If that gives 60 px, a point 50
        // px from the centre passes and one 60 px away does not.
        return distance >= 0 && distance < ScreenUtils.dpToPx(getLocationChangeInterruptDistance(didiMap))
    }

    /**
     * 回位置点（定位点为中心点，最佳视野级别）
     */
    @JvmStatic
    fun animateToBestView(didiMap: DidiMap2) {
        val location = LocationHelper.getLastLocation(DriverApplication.getInstance())
        // With no last location the camera is left where it is.
        if (location != null) {
            val target = LatLng(location.latitude, location.longitude)
            MapCameraHelper.moveCamera(
                didiMap, true, getBestViewZoom(didiMap), target, MapPadding(0, 0, 0, 0), null
            )
        }
    }

    /**
     * 打断最佳视野的阈值距离(dp)
     */
    @JvmStatic
    fun getLocationChangeInterruptDistance(didiMap: DidiMap2): Float {
        // Threshold in dp that isCameraCenter uses to decide whether the map is still centred on
        // the location.
        return 20f
    }
}
