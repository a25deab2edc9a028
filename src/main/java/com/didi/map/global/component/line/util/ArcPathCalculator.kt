/*
 * Builds a list of map points that trace a circular arc bowing out to one side between two
 * coordinates, for drawing a curved line. Very distant pairs get only their two endpoints. A
 * separate helper checks whether the caller runs on the main thread.
 */
package com.didi.map.global.component.line.util

import android.os.Looper
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.GeoUtils

/**
 * 类描述：曲线计算辅助类
 */
object ArcPathCalculator {

    /**
     * 判断当前线程是否为主线程
     */
    fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread === Thread.currentThread()
    }

    /**
     * 计算弧线上所有点的方法
     */
    fun computeArcPoints(startPoint: LatLng, endPoint: LatLng): List<LatLng> {
        // 返回的弧线点
        val points = ArrayList<LatLng>()
        // The sample count is capped at 500. Shorter distances use the truncated distance itself,
        // so 320.7 gives 320 points, and a distance under 1 gives 0 points and an empty list.
        val MAX_SIZE = 500
        val distance = GeoUtils.computeDistanceBetween(startPoint, endPoint)
        val DISTANCE_MAX = 500000.0// 获取最大距离
        var angle = GeoUtils.computeHeading(startPoint, endPoint)
        var pointNum = MAX_SIZE
        if (distance < MAX_SIZE) {
            pointNum = distance.toInt()
        }
        if (distance < DISTANCE_MAX) {
            val m = 0.5
            var centerPoint: LatLng
            var dis: Double
            // A negative heading is swapped for the reverse heading from endPoint, and the
            // midpoint and the perpendicular offset at angle + 90 are then taken along that
            // reversed direction.
            if (angle < 0) {
                dis = GeoUtils.computeDistanceBetween(endPoint, startPoint)
                angle = GeoUtils.computeHeading(endPoint, startPoint)
                centerPoint = GeoUtils.computeOffset(endPoint, dis * m, angle)
            } else {
                dis = GeoUtils.computeDistanceBetween(startPoint, endPoint)
                centerPoint = GeoUtils.computeOffset(startPoint, dis * m, angle)
            }
            val k = 0.3f
            val h = 0.09f
            // With m = 0.5, k = 0.3 and h = 0.09, for d = 1000 the arc center sits about 758 from
            // the midpoint and r is about 908, which equals sqrt(758² + 500²), so the circle
            // passes through both endpoints.
            val r = (1 + h) * dis * m / (2 * k)
            val arcCenterPoint = GeoUtils.computeOffset(centerPoint, (1 - h) * dis * m / (2 * k), angle + 90)
            val start = GeoUtils.computeHeading(arcCenterPoint, startPoint)
            val end = GeoUtils.computeHeading(arcCenterPoint, endPoint)
            val stepDeg = (end - start) / pointNum
            // The loop steps from the start heading toward the end heading; since i stops before
            // pointNum, the last sample lies one step short of endPoint.
            for (i in 0 until pointNum) {
                val deg = start + i * stepDeg
                points.add(GeoUtils.computeOffset(arcCenterPoint, r.toDouble(), deg))
            }
        } else {
            // 距离过远将弧线移动点与重点合并
            points.add(startPoint)
            points.add(endPoint)
        }
        return points
    }

}
