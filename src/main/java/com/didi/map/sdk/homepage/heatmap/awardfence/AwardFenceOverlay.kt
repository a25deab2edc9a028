/*
 * Draws award fences on the map as polygons plus clickable markers, whose icons a subclass renders
 * asynchronously through createMarkerBitmap. setFences stores the new list, removes overlays for
 * ids drawn last time but absent now, and draws a polygon and marker for each fence not flagged
 * selected. Four flags (layer, suppressed, paused, marker-enabled) decide visibility and are
 * reapplied whenever one changes. Selecting a fence starts a repeating 500 ms task that alternates
 * its marker icon between frames 0 and 1. Per-fence state is keyed by areaId, and bitmapTasks
 * keeps one live icon subscription per id.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache
import android.util.Pair
import android.view.View
import com.didi.common.map.DidiMap2
import com.didi.common.map.listener.OnMarkerClickListener
import com.didi.common.map.model.CameraUpdate
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.airport.AirportFenceUtils
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.StringUtils
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.disposables.Disposable

abstract class AwardFenceOverlay(private val context: Context,
                                 private val map: DidiMap2) {
    private var layerVisible = false
    private var markerEnabled: Boolean = false
    var locked: Boolean = false
    private var suppressed: Boolean = false
    private var paused: Boolean = false

    /**
     * Holds only an id that findFence resolves in the current list; otherwise null.
     */
    private var selectedFenceId: String? = null
    /**
     * Alternates 0 and 1, and advances only after a blink icon renders successfully.
     */
    private var animFrame: Int = 0
    /**
     * Ids drawn in the last drawFences pass; removeStaleFences strips the ids still present, so
     * clearAllOverlays deletes only the rest.
     */
    private val markerIds = mutableListOf<String>()
    private val fences = mutableListOf<FenceInfo2>()
    /**
     * Keyed by areaId, and filled only once that fence's bitmap subscription emits.
     */
    private val markers = mutableMapOf<String, Marker>()
    /**
     * Time state pair per areaId from getFenceTimeState, recorded at marker creation and refreshed
     * by hasStateChanged.
     */
    val fenceStates = mutableMapOf<String, Pair<Int, Long>>()
    private val polygons = mutableMapOf<String, Polygon>()
    /**
     * Keyed by the marker's map id, so the click listener can find the fence; entries stay until
     * clearMarkerFences.
     */
    private val markerFences = mutableMapOf<Long, FenceInfo2>()
    /**
     * Latest icon subscription per areaId; it is disposed before replacement so a stale render
     * cannot overwrite a newer one.
     */
    private val bitmapTasks = mutableMapOf<String/*tag*/, Disposable>()
    /**
     * At most 5 entries; clearAllOverlays drops the entry of each removed id.
     */
    val bitmapCache = LruCache<String, View>(5)

    /**
     * Polygons follow this directly; markers of non-selected fences also require markerEnabled.
     */
    val isVisible get() = layerVisible && !suppressed && !paused

    fun setFences(data: List<FenceInfo2>) {
        updateFences(data)
        drawFences()
    }

    /**
     * 聚焦围栏
     */
    fun focusFence(fo: FenceInfo2?, loc: DIDILocation?) {
        if (!isVisible) return
        val area = fo ?: return
        val points = area.points
        if (points.isNullOrEmpty()) return

        // Falls back to the last known location; with no location at all the camera does not move.
        val tloc = loc ?: LocationProvider.getInstance().lastLocation ?: return
        val left_down = LatLng(tloc.latitude, tloc.longitude)
        // Copies the points and adds the driver position, so the bounds frame both the fence and
        // the driver.
        val pts = ArrayList(points)
        pts.add(left_down)
        val update: CameraUpdate = com.didi.common.map.model.CameraUpdateFactory.newLatLngBoundsRect(pts,
                ScreenUtils.dpToPx(50f),
                ScreenUtils.dpToPx(50f),
                ScreenUtils.dpToPx(200f),
                ScreenUtils.dpToPx(200f)
        )
        map.animateCamera(update)
        com.didi.common.state.MapViewState.getInstance(context).setAutoAdjust(false)

        // The guide-show event is tracked only when the award has non-empty status text.
        val status = AwardFenceUtil.getStatusText(area.awardInfo)
        if (!TextUtils.isEmpty(status)) {
            OmegaTracker.trackRewardFenceGuideShow(area.awardInfo?.activity_id?.toString(), status)
        }
    }

    fun onFenceStateChanged(state: FenceActiveManager.ActiveInfo?) {
        // Needs both an award and a visible layer; the !! below relies on this check.
        if (state?.fenceInfo?.awardInfo == null || !isVisible) return

        val status = AwardFenceUtil.getFenceTimeState(state.fenceInfo!!.awardInfo!!)
        // On leaving a fence the prompt depends on the time state's first value; on entering,
        // playEnterSound runs instead.
        if (!state.isIn) {
            speakAward(status.first)
        }else{
            playEnterSound()
        }
    }

    private fun speakAward(status: Int) {
        // 1 speaks the prepare prompt, 2 or 3 the ongoing prompt, and any other value stays
        // silent.
        when (status) {
            1 -> TtsManager.speakWithoutCallback(context.getString(R.string.award_tts_prepare))
            2, 3 -> TtsManager.speakWithoutCallback(context.getString(R.string.award_tts_going))
        }
    }

    private fun playEnterSound(){
        TtsManager.cancelManual(R.raw.active_fence_enter)
    }

    private fun updateFences(list: List<FenceInfo2>) {
        // Runs before fences is cleared, so findFence still searches the old list. With old [A,B]
        // and new [B,C], B is flagged selected and drawFences draws only C.
        if (fences.isNotEmpty() && list.isNotEmpty()) {
            //数据更新后，continue之前非选中的围栏状态过期
            list.filter { !TextUtils.isEmpty(it.areaId) && findFence(it.areaId) != null }.forEach {
                it.selected = true
            }
        }
        fences.clear()
        fences.addAll(list)
    }

    private fun findFence(fid: String?): FenceInfo2? {
        // fid 已消失的围栏 出栈操作可能会找不到
        if (TextUtils.isEmpty(fid) || fences.isEmpty())
            return null
        for (fence in fences) {
            if (fid == fence.areaId) return fence
        }
        return null
    }

    fun setSuppressed(suppressed: Boolean) {
        // Unchanged values return early here, while setPaused and setLayerVisible always reapply
        // visibility.
        if (this.suppressed == suppressed) return
        this.suppressed = suppressed
        refreshAreaVisibility()
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        refreshAreaVisibility()
    }

    fun setLayerVisible(visible: Boolean) {
        layerVisible = visible
        refreshAreaVisibility()
    }

    private fun refreshAreaVisibility() {
        val visible = isVisible
        for ((_, poly) in polygons) {
            // Calls setVisible only when the state actually differs.
            if (poly.isVisible() != visible) {
                poly.setVisible(visible)
            }
        }
        refreshMarkerVisibility()
    }

    fun setMarkerEnabled(enabled: Boolean) {
        markerEnabled = enabled
        refreshMarkerVisibility()
    }

    private fun refreshMarkerVisibility() {
        val visible = layerVisible && markerEnabled && !suppressed && !paused
        for ((fid, marker) in markers) {
            // The selected fence's marker ignores markerEnabled. With markers disabled, only the
            // selected marker stays shown.
            val localVisible = if (!StringUtils.isEmpty(fid) && fid == selectedFenceId) {
                layerVisible && !suppressed && !paused
            } else {
                visible
            }
            if (marker.isVisible() == localVisible) continue
            marker.setVisible(localVisible)
        }
    }

    private fun shouldShowFence(fenceID: String?): Boolean {
        // Same rule as refreshMarkerVisibility; it is applied once when a marker is created.
        if (TextUtils.isEmpty(fenceID)) return false
        return if (fenceID == selectedFenceId) {
            layerVisible && !suppressed && !paused
        } else {
            layerVisible && markerEnabled && !suppressed && !paused
        }
    }

    fun setSelectedFenceId(fenceId: String?) {
        if (TextUtils.equals(selectedFenceId, fenceId)) return

        // An id missing from the current list clears the selection and stops blinking.
        if (findFence(fenceId) != null) {
            selectedFenceId = fenceId
            scheduleBlink()
        } else {
            selectedFenceId = null
            cancelBlink()
        }

        onFencesChanged()
    }

    private fun scheduleBlink() {
        // Removing first keeps a single pending copy; the first frame runs after 500 ms.
        ThreadUtil.removeCallbacks(blinkTask)
        ThreadUtil.postDelayed(blinkTask, 500)
    }

    private fun cancelBlink() {
        ThreadUtil.removeCallbacks(blinkTask)
    }

    private val blinkTask = object : Runnable {
        override fun run() {
            updateSelectedMarker()
            // Reposts itself every 500 ms until cancelBlink removes it.
            ThreadUtil.postDelayed(this, 500)
        }
    }

    private val markerClickListener = object : OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker?): Boolean {
            // Looks up the fence by the clicked marker's map id; markers not in markerFences do
            // nothing.
            val fence = markerFences[marker?.id]
            if (fence != null) {
                ActivityHelper.getInstance().openPage(DriverApplication.getInstance(), AwardFenceUtil.buildJumpUrl(fence))
                OmegaTracker.trackIncentivePageClick(2)
                val status = AwardFenceUtil.getStatusText(fence.awardInfo)
                if (!TextUtils.isEmpty(status)) {
                    OmegaTracker.trackRewardFenceLabelClick(fence.awardInfo?.activity_id?.toString(), status)
                }
            }
            // Returns true for every marker click, including markers this class did not create.
            return true
        }
    }

    init {
        map.setOnMarkerClickListener(markerClickListener)
    }

    ///////////////////////////// Polygon Stuff /////////////////////////////////////

    private val fillColor = ResourcesHelper.getColor(context, R.color.award_fence_polygon_fill)
    /**
     * Used with fillColor and width 8 when a fence has no fenceStyle.
     */
    private val strokeColor = ResourcesHelper.getColor(context, R.color.award_fence_polygon_stroke)

    private fun drawFences() {
        // Must run before the loop so that markerIds afterwards holds only ids from this pass.
        removeStaleFences()

        for (fence in fences) {
            if (TextUtils.isEmpty(fence.areaId)) {
                continue
            }

            // Every non-empty id is recorded, skipped selected ones included, so a later update
            // can remove their overlays.
            markerIds.add(fence.areaId!!)

            if (fence.selected) {
                // Fences flagged in updateFences already have overlays from an earlier pass.
                continue
            }

            val polygonOp = PolygonOptions()
            polygonOp.addAll(fence.points)
            val fenceStyle = fence.fenceStyle
            if (fenceStyle == null) {
                polygonOp.fillColor(fillColor)
                polygonOp.strokeColor(strokeColor)
                polygonOp.strokeWidth(8F)
            } else {
                polygonOp.fillColor(ColorUtils.parseColorOrDefault(fenceStyle.fillColor))
                polygonOp.strokeColor(ColorUtils.parseColorOrDefault(fenceStyle.frameColor))
                polygonOp.strokeWidth(fenceStyle.frameWeight.toFloat())
            }
            polygonOp.zIndex(1)
            polygonOp.visible(isVisible)
            // The "_AREA" suffix matches the map id that clearAllOverlays removes.
            val poly = map.addPolygon(fence.areaId + "_AREA", polygonOp)
            polygons[fence.areaId!!] = poly

            // The marker appears later, when its bitmap subscription emits.
            createFenceMarker(fence)
        }
    }

    private fun removeStaleFences() {
        for (fence in fences) {
            if (TextUtils.isEmpty(fence.areaId))
                continue
            // fences already holds the new list, so this removes ids that are still present.
            val index = markerIds.indexOf(fence.areaId)
            // id 未移除 根据 ids 清除 overlay
            if (index > -1)
                markerIds.removeAt(index)
        }
        clearAllOverlays()
    }

    /**
     * @see .removeStaleFences
     * @see .drawFences
     */
    private fun clearAllOverlays() {
        // Removes both map overlays and all per-id state. Disposing the bitmap task stops a late
        // emission from adding a marker for a removed fence.
        for (fid in markerIds) {
            map.remove(fid + "_AREA")
            map.remove(fid + "_MARKER")
            polygons.remove(fid)
            markers.remove(fid)
            fenceStates.remove(fid)
            bitmapTasks[fid]?.dispose()
            bitmapTasks.remove(fid)
            bitmapCache.remove(fid)
        }
        markerIds.clear()
    }

    ///////////////////////////// Marker Stuff ///////////////////////////////

    private fun createFenceMarker(fence: FenceInfo2) {
        val point = fence.center
        // Needs an id, award info and a non-empty center; otherwise no marker is created.
        if (TextUtils.isEmpty(fence.areaId) || fence.awardInfo == null || point == null || point.isEmpty()) return
        //新业务样式
        if(AirportFenceUtils.isAirportFence){
            if(fence.fenceStyle?.bubbleInfo==null)return
        }

        val awardInfo = fence.awardInfo!!
        // The state is captured now but stored in fenceStates only when the marker is added.
        val status = AwardFenceUtil.getFenceTimeState(awardInfo)

        var dispose: Disposable? = bitmapTasks[fence.areaId!!]
        dispose?.dispose()
        dispose = createMarkerBitmap(fence, 0)
                .subscribe({
                    // center is read as [longitude, latitude]: index 1 goes to LatLng's latitude.
                    val point = LatLng(fence.center!![1], fence.center!![0])
                    val info = MarkerOptions().apply {
                        icon(com.didi.common.map.model.BitmapDescriptorFactory.fromBitmap(it))
                        anchor(0.5.toFloat(), 0.5.toFloat())
                        zIndex(10)
                        position(point)
                        clickable(true)
                        // Visibility is evaluated when the bitmap arrives, so flag changes made
                        // before then apply.
                        visible(shouldShowFence(fence.areaId!!))
                    }
                    val marker: Marker = map.addMarker(fence.areaId + "_MARKER", info)
                    markerFences[marker.id] = fence
                    markers[fence.areaId!!] = marker
                    fenceStates[fence.areaId!!] = status
                }, FenceMarkerErrorHandler)

        bitmapTasks[fence.areaId!!] = dispose
    }

    fun refreshMarkers() {
        // Re-renders frame-0 icons only for fences that already have a marker; nothing is created
        // here.
        if (fences.isEmpty() || markers.isEmpty()) return
        for (fence in fences) {
            if (TextUtils.isEmpty(fence.areaId) || markers[fence.areaId] == null || fence.awardInfo == null) continue
            //新业务样式
            if(AirportFenceUtils.isAirportFence){
                if(fence.fenceStyle?.bubbleInfo==null)continue
            }

            var dispose: Disposable? = bitmapTasks[fence.areaId!!]
            dispose?.dispose()
            dispose = createMarkerBitmap(fence, 0)
                    .subscribe({
                        markers[fence.areaId!!]?.setIcon(context, com.didi.common.map.model.BitmapDescriptorFactory.fromBitmap(it))
                    }, InfoMarkerErrorHandler)

            bitmapTasks[fence.areaId!!] = dispose
        }
    }

    fun clearMarkerFences() {
        markerFences.clear()
    }

    private fun updateSelectedMarker() {
        if (TextUtils.isEmpty(selectedFenceId)) return
        val fence = findFence(selectedFenceId)
        // The return statements inside apply leave updateSelectedMarker itself.
        markers[selectedFenceId]?.apply {
            if (fence == null || fence.awardInfo == null) return
            //新业务样式
            if(AirportFenceUtils.isAirportFence){
                if(fence.fenceStyle?.bubbleInfo==null)return
            }

            var dispose: Disposable? = bitmapTasks[fence.areaId!!]
            dispose?.dispose()
            dispose = createMarkerBitmap(fence, animFrame)
                    .subscribe({
                        // Frame goes 0→1→0 after each successful render; a failed render leaves it
                        // unchanged.
                        animFrame = (animFrame + 1) % 2
                        setIcon(context, com.didi.common.map.model.BitmapDescriptorFactory.fromBitmap(it))
                    }, FenceIconErrorHandler)

            bitmapTasks[fence.areaId!!] = dispose
        }
    }

    private fun onFencesChanged() {
    }

    fun hasStateChanged(info: FenceInfo2): Boolean {
        val oldState = fenceStates[info.areaId]
        // The !! requires awardInfo to be non-null for every fence passed in.
        val newState = AwardFenceUtil.getFenceTimeState(info.awardInfo!!)
        // Both values are compared. The first call for an id, or any difference, stores the new
        // state and returns true.
        return if (oldState == null || oldState.first != newState.first || oldState.second != newState.second) {
            fenceStates[info.areaId!!] = newState
            true
        } else {
            false
        }
    }

    /**
     * frame is 0 for static icons, and 0 or 1 for the selected marker's blink.
     */
    abstract fun createMarkerBitmap(fence: FenceInfo2, frame: Int): io.reactivex.Observable<Bitmap>
}
