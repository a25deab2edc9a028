/*
 * Picks a street view panorama along a route and builds signed image URLs for it. After
 * setMapStreetViewParam and reset, onPanoramaLoaded takes the first valid panorama and queues its
 * own id and its linked ids as candidates. The caller then alternates nextPanoId, to get the next
 * id to load, with resolvePanorama on each loaded location. Each resolved location is snapped to
 * the route and scored by its heading angle. A result comes back once the lowest-angle link is
 * also the best link under the angle limit; otherwise getError explains why none was found.
 */
package com.fenberia.googleloader

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.didi.common.map.util.DLog
import com.didi.map.sdk.nav.inertia.MapMatcher
import com.didi.map.sdk.nav.inertia.MatcherFactory
import com.didi.map.streetview.MapStreetViewError
import com.didi.map.streetview.MapStreetViewErrorCode
import com.didi.map.streetview.MapStreetViewLink
import com.didi.map.streetview.MapStreetViewParam
import com.didi.map.streetview.StreetViewApolloConfig
import com.didi.map.streetview.StreetViewResult
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.google.android.gms.maps.model.StreetViewPanoramaLocation

class StreetViewManager(private val context: Context) {
    /**
     * Must be set through setMapStreetViewParam before reset, onPanoramaLoaded or resolvePanorama,
     * since reading an unset lateinit property throws.
     */
    private lateinit var mMapStreetViewParam: MapStreetViewParam
    /**
     * First valid panorama accepted; once non-null, onPanoramaLoaded ignores later locations and
     * hasValidPano returns true.
     */
    private var panoLocation: StreetViewPanoramaLocation? = null
    /**
     * Link with the smallest angle among those under maxAngleLimit; nextPanoId also hands out its
     * panoId as a retry.
     */
    private var angleLink: MapStreetViewLink? = null
    /**
     * Link with the smallest angle of all resolved links, whatever the limit; getError reads its
     * angle.
     */
    private var nearestLink: MapStreetViewLink? = null
    /**
     * Index 0 holds the loaded panorama's own id and indexes 1 to totalCount hold its non-null
     * links, matching how nextPanoId indexes with positionCount.
     */
    private var candidates = ArrayList<MapStreetViewLink>()

    /*------------------------------沿途找街景具体实现------------------------------*/
    private var totalCount = 0 // 全景点候选列表长度
    private var positionCount = 0 // 沿途找街景的全景临时索引
    /**
     * Created and given the route in reset; while null, no snapped route point is looked up.
     */
    private var routeNavigator: MapMatcher? = null
    private fun isValidPanoStreetViewLocation(location: StreetViewPanoramaLocation?): Boolean {
        return location != null
                && !TextUtils.isEmpty(location.panoId)
                && location.links != null
                && location.position != null
    }

    fun hasValidPano(location: StreetViewPanoramaLocation?): Boolean {
        return panoLocation != null || isValidPanoStreetViewLocation(location)
    }

    private fun isRetryEnd(): Boolean {
        return totalCount == 0 || positionCount > totalCount
    }

    fun setMapStreetViewParam(param: MapStreetViewParam) {
        mMapStreetViewParam = param
    }

    private var sourceTag: String? = ""

    fun setSourceTag(tag: String?) {
        sourceTag = tag
    }

    fun reset() {
        routeNavigator = MatcherFactory.createDiDiNav()
        routeNavigator?.setRoutePoints(CoordinateConverter.toGeoPoints(mMapStreetViewParam.routes))
        totalCount = 0
        positionCount = 0
    }

    fun onPanoramaLoaded(location: StreetViewPanoramaLocation?) {
        if (panoLocation != null || !isValidPanoStreetViewLocation(location)) {
            return
        }
        panoLocation = location
        // Provisional count, replaced below by the number of non-null links.
        totalCount = location!!.links.size
        // Route heading runs from the first route point to the last; with an empty route it stays
        // 0.
        var routeHeading = 0f
        val routes = mMapStreetViewParam.routes
        if (routes.isNotEmpty()) {
            val start = routes[0]
            val end = routes[routes.size - 1]
            routeHeading = CoordinateConverter.computeHeading(start, end)
        }
        // 添加默认经纬度的全景ID
        val defaultLink = MapStreetViewLink(location.panoId)
        defaultLink.routeHeading = routeHeading
        candidates.add(defaultLink)
        DLog.d(TAG, "panoLocation: $location")

        // 添加布局点中心的全景ID及其所有关联的全景ID
        if (totalCount > 0) {
            var index = 0
            for (panoLink in location.links) {
                if (panoLink != null) {
                    index++
                    val customLink = MapStreetViewLink(panoLink.panoId)
                    customLink.routeHeading = routeHeading
                    candidates.add(customLink)
                    Log.d("sfs", "panoLink: $panoLink")
                }
            }
            // Null links are skipped, so totalCount counts only appended links and candidates.size
            // is totalCount + 1 when the list started empty.
            totalCount = index
        }
        DLog.d(TAG, "mLinksSize: $totalCount, routeHeading: $routeHeading")
    }

    /**
     * Linear search that returns the first candidate with that id; an id not queued in
     * onPanoramaLoaded gives null, so updateBestLinks skips the location.
     */
    private fun getCandidateLink(panoID: String): MapStreetViewLink? {
        if (candidates.size > 0) {
            for (link in candidates) {
                if (panoID == link.panoId) {
                    return link
                }
            }
        }
        return null
    }

    private fun bindNearestRoutePoint(location: StreetViewPanoramaLocation): MapStreetViewLink? {
        // 找路线上离该经纬度最近的点
        val streetViewPoint = CoordinateConverter.toDidiLatLng(location.position) ?: return null
        val gpsPoint = CoordinateConverter.toGpsPoint(streetViewPoint)
        val closestPoint = routeNavigator?.findClosetPointToRoute(gpsPoint, true)
        val bindRoutePoint = CoordinateConverter.toLatLng(closestPoint)
        if (bindRoutePoint == null) {
            return null
        }
        // The candidate object itself is mutated, so resolving the same id again overwrites its
        // point, heading and angle.
        val bestLink = getCandidateLink(location.panoId)
        if (bestLink != null) {
            // 以最近吸附点到出发点的heading作为全景的heading
            bestLink.streetViewPoint = streetViewPoint
            bestLink.bindRoutePoint = bindRoutePoint
            // Heading from the snapped route point to the departure point. The angle is the smaller
            // difference from routeHeading around the circle: headings 100 and 40 give 60.
            bestLink.bindStreetViewHeading =
                CoordinateConverter.computeHeading(bindRoutePoint, mMapStreetViewParam.departurePoint)
            // 更新heading夹角
            val headingDiff = Math.abs(bestLink.bindStreetViewHeading - bestLink.routeHeading) % 360
            // Example: bound heading 350 and route heading 10 give 340, folded to 20, so the angle
            // stays within 0 to 180.
            bestLink.angle = if (headingDiff > 180) 360 - headingDiff else headingDiff
        }
        return bestLink
    }

    /*
    按本次该全景最短来更新最短最终结果
     */
    private fun updateBestLinks(location: StreetViewPanoramaLocation) {
        // 找到本次得到的最优link
        val link: MapStreetViewLink = bindNearestRoutePoint(location) ?: return
        DLog.d(TAG, positionCount.toString() + ", link: " + link)

        val bestAngelLink: MapStreetViewLink? = angleLink
        val nearestDistanceLink: MapStreetViewLink? = nearestLink
        // Both comparisons go by angle, not distance; a tie keeps the earlier link because
        // isCloser needs a strictly smaller angle.
        nearestLink = if (isCloser(nearestDistanceLink, link)) {
            link
        } else {
            nearestDistanceLink
        }
        // Only links strictly under maxAngleLimit can become angleLink; an angle equal to the
        // limit is rejected.
        if (link.angle < mMapStreetViewParam.maxAngleLimit && isCloser(bestAngelLink, link)) {
            angleLink = link
        }
    }

    // 比较本次最短角度值比之前还短
    private fun isCloser(last: MapStreetViewLink?, current: MapStreetViewLink): Boolean {
        return last == null || current.angle < last.angle
    }

    // 解析当前街景是否可用
    fun resolvePanorama(
        location: StreetViewPanoramaLocation,
        needSign: Boolean
    ): StreetViewResult? {
        updateBestLinks(location)

        // 角度符合，且与距离最近是同一个点，则找到
        return if (angleLink != null && isBestAndNearestSame) {
            buildLinkResult(angleLink!!, needSign)
        } else null
    }

    // 若距离最近的就是角度最合适的，则找到
    private val isBestAndNearestSame: Boolean
        private get() = angleLink != null && nearestLink != null
                && angleLink!!.panoId == nearestLink!!.panoId

    // 返回下一个待请求的全景ID，没有可请求的则返回null
    fun nextPanoId(): String? {
        // Non-null returns keep their increment and null returns undo it, so at most six ids are
        // handed out in total.
        if (positionCount > 5) {
            return null
        }
        positionCount++

        // 循环结束也没有可用点，则使用候补链接
        if (isRetryEnd()) {
            // Past the last candidate: stop if a result is settled, otherwise retry the best
            // under-limit link; the undone increments keep requestCount in step with handed-out
            // ids.
            return if (isBestAndNearestSame) {
                positionCount--
                null
            } else if (angleLink != null) {
                angleLink!!.panoId
            } else {
                positionCount--
                null
            }
        }
        // The first call returns candidates[1], since index 0 was loaded first; with totalCount 3
        // the calls give indexes 1, 2 and 3, and the fourth reaches the retry branch.
        return candidates[positionCount].panoId
    }

    // 鉴权并组装最后结果
    private fun buildLinkResult(
        newLink: MapStreetViewLink,
        sign: Boolean
    ): StreetViewResult? {
        val result = StreetViewResult()
        // The + 1 counts the first loaded panorama alongside the ids from nextPanoId.
        result.requestCount = positionCount + 1
        result.streetViewLink = newLink
        val apiKey = getApiKey(sign)
        // Both sizes are asserted non-null; the point and heading were set by
        // bindNearestRoutePoint, and if either URL fails to build the whole result is null.
        val small = StreetViewResult.buildSignedUrl(
            newLink.streetViewPoint, mMapStreetViewParam.smallStreetViewSize!!,
            newLink.bindStreetViewHeading, apiKey, sign
        )
        val big = StreetViewResult.buildSignedUrl(
            newLink.streetViewPoint, mMapStreetViewParam.bigStreetViewSize!!,
            newLink.bindStreetViewHeading, apiKey, sign
        )
        if (small == null || big == null) {
            return null
        }
        result.smallStreetViewUrl = small
        result.bigStreetViewUrl = big
        result.extraInfo = sourceTag
        return result
    }

    fun getApiKey(isSign: Boolean): String {
        val apiKey: String?
        val pm = context.packageManager
        val packageInfo = AssitHookUtil.getApplicationInfo(
            pm,
            context.packageName, PackageManager.GET_META_DATA
        )
        // Signing uses the config key, otherwise the manifest meta-data key; when neither is found
        // a fixed default string is returned, so the result is never null.
        apiKey = if (isSign) {
            StreetViewApolloConfig.apiKey
        } else if (packageInfo != null) {
            packageInfo.metaData?.getString("com.google.android.geo.API_KEY")
        } else {
            null
        }
        return apiKey ?: "DiDiMapStreetView"
    }

    fun getError(): MapStreetViewError {
        // No resolved location ever produced a bound link.
        if (nearestLink == null) {
            return MapStreetViewError(
                MapStreetViewErrorCode.STREET_VIEW_POINT_NULL,
                "街景点经纬度为空"
            )
        }
        // An angle exactly at the limit is neither accepted by updateBestLinks nor caught here:
        // limit 30 and angle 30 fall through to the no street view error.
        if (nearestLink!!.angle > mMapStreetViewParam.maxAngleLimit) {
            return MapStreetViewError(
                MapStreetViewErrorCode.ANGLE_LIMIT_ERROR,
                "角度超出限制"
            )
        }
        return MapStreetViewError(
            MapStreetViewErrorCode.NO_STREET_VIEW,
            "附近无可用街景"
        )
    }

    /*------------------------------生命周期------------------------------*/
    /**
     * 释放资源
     */
    fun release() {
        candidates.clear()
        totalCount = 0
        positionCount = 0
        routeNavigator?.clear()
        routeNavigator?.destroy()
    }

    companion object {
        private const val TAG = "MapStreetViewManager"
    }
}
