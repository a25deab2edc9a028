/*
 * Frames the map on the hot-area fences of all cached reward dispatches. getHotAreaPoints takes
 * only the first hot area of one dispatch info and flattens its point groups into a single list.
 * animateToBestArea joins the lists from every cached reward, builds a bounds camera update with
 * fixed dp paddings and the caller's padding, and sends it through
 * HomePageController.applyBestView. It then records in BestViewState that the map is not in best
 * view.
 */
package com.didi.map.sdk.homepage.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.didi.common.state.BestViewState
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.bestview.request.CameraUpdateRequest
import com.didi.map.sdk.homepage.dispatch.RewardDispatchCache
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo
import com.garvidor.didi.util.ScreenUtils

/**
 * 大单热区
 */
object DispatchHotArea {
    /**
     * 获取多边形围栏
     */
    fun getHotAreaPoints(dispatchInfo: RewardDispatchInfo): List<LatLng>? {
        // Null or empty hotArea returns null; any entries after the first are ignored.
        if (dispatchInfo.hotArea != null && dispatchInfo.hotArea.isNotEmpty()) {
            val hotArea = dispatchInfo.hotArea[0]
            // A blank fenceId counts as no fence and returns null. A fence with no mapItem returns
            // an empty list instead.
            if (hotArea != null && !TextUtils.isEmpty(hotArea.fenceId)) {
                val points = ArrayList<LatLng>()
                val mapItems = hotArea.mapItem
                if (mapItems != null) {
                    // Groups are joined in order; two groups of 4 and 5 points give 9 points. Null
                    // groups are skipped.
                    for (mapItem in mapItems) {
                        if (mapItem != null) {
                            for (p in mapItem) {
                                points.add(LatLng(p.lat, p.lng))
                            }
                        }
                    }
                }
                return points
            }
        }
        return null
    }

    /**
     * 移动到大单热区
     */
    fun animateToBestArea(
        padding: Int, didiMap: DidiMap2, context: Context
    ) {
        // 将所有围栏构成一个区域
        val cachedRewards = RewardDispatchCache.cachedRewards
        val latLngs = ArrayList<LatLng>()
        var hotAreaPoints: List<LatLng>?
        for (dispatchInfo in cachedRewards) {
            // Dispatch infos without a fence add nothing, so the bounds cover only rewards that
            // have points.
            hotAreaPoints = getHotAreaPoints(dispatchInfo)
            if (hotAreaPoints != null) {
                latLngs.addAll(hotAreaPoints)
            }
        }
        // Three fixed paddings are converted from 65, 65 and 100 dp; the caller's padding is
        // passed through as given.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
            latLngs,
            ScreenUtils.dpToPx(65f),
            ScreenUtils.dpToPx(65f),
            ScreenUtils.dpToPx(100f),
            padding
        )
        HomePageController.applyBestView(CameraUpdateRequest(cameraUpdate))

        Log.d("CallBestView", "RewardDispatchPopupWindow : animateToBestArea: ")


        // Set after the camera request is handed off, so best-view state reads false from then on.
        BestViewState.getInstance(context).setBestView(false)
    }
}
