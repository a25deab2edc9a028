/*
 * Draws buyout fences on the map as polygons and keeps them keyed by fence id, so they can be
 * removed later by the element ids they were added under. updateFences replaces the whole set: it
 * clears the old polygons, builds new ones, then reapplies visibility. Visibility comes from three
 * flags, and a fence shows only when it is enabled, not busy and not hidden; busy is never changed
 * in this class, so it stays false. Each flag setter reapplies visibility to the polygons already
 * drawn.
 */
package com.didi.map.sdk.homepage.buyout.fence

import android.content.Context
import android.text.TextUtils
import com.didi.common.map.MapController
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.homepage.util.ColorUtils
import com.garvidor.didi.util.ScreenUtils

/**
 * 买断围栏下发数据之后，地图进行渲染
 *
 */
class BuyoutFenceOverlay(private val context: Context, private val map: MapController) {

    private var enabled: Boolean = true
    private var busy: Boolean = false
    private var hidden: Boolean = false

    /**
     * Each value holds one polygon per ring of the fence, in ring order, which is why clearFences
     * can rebuild each element id from the list index.
     */
    private val overlaysByFence = HashMap<String, MutableList<Polygon>>()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        applyVisibility()
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        applyVisibility()
    }

    private fun shouldShowFences(): Boolean {
        return enabled && !busy && !hidden
    }

    /**
     * 更新地图上面绘制的围栏
     *
     * @param fences 接口返回的围栏数据
     */
    fun updateFences(fences: List<BuyoutFenceModel.FenceItem>?) {
        if (fences == null) {
            return
        }
        // The lock is the class object, so updates on every instance of this overlay are
        // serialised against each other, not just on this one.
        synchronized(BuyoutFenceOverlay::class.java) {
            clearFences()
            addFences(fences)
            applyVisibility()
        }
    }

    private fun addFences(fences: List<BuyoutFenceModel.FenceItem>?) {
        if (fences == null || fences.isEmpty()) {
            return
        }
        for (fence in fences) {
            val fenceId = fence.fenceId
            // Fences with a null or empty id are skipped, because the id is both the map key and
            // the prefix of every polygon's element id.
            if (fenceId == null || TextUtils.isEmpty(fenceId)) {
                continue
            }
            // If one list holds the same id twice, only the first fence is drawn.
            if (overlaysByFence.containsKey(fenceId)) {
                continue
            }
            val polygons = buildPolygons(fence)
            // A null result means the fence had no rings, and nothing is stored for it.
            if (polygons != null) {
                overlaysByFence[fenceId] = polygons
            }
        }
    }

    fun clearFences() {
        for ((key, value) in overlaysByFence) {
            for (i in value.indices) {
                // The id must match the pattern used in buildPolygons, for example fence "A" with
                // two rings gives "A_polygon0" and "A_polygon1".
                map.removeElementById("${key}_polygon$i")
            }
            value.clear()
        }
        overlaysByFence.clear()
    }

    /**
     * 更新围栏的显示状态
     */
    private fun applyVisibility() {
        for (polygons in overlaysByFence.values) {
            val visible = enabled && !busy && !hidden
            for (polygon in polygons) {
                polygon.setVisible(visible)
            }
        }
    }

    /**
     * 构建多变行涂层的背景
     */
    private fun buildPolygons(fence: BuyoutFenceModel.FenceItem): MutableList<Polygon>? {
        val mapItems = fence.mapItem ?: return null
        if (mapItems.isEmpty()) {
            return null
        }
        val polygons = ArrayList<Polygon>()
        for ((index, items) in mapItems.withIndex()) {
            val options = PolygonOptions()
            options.addAll(toLatLngs(items))
            if (fence.fenceColor != null) {
                // Fill and stroke are each set only when their colour is given, and the matching
                // trans value supplies the alpha.
                options.fillColor(ColorUtils.toColorWithAlpha(fence.fenceColor, fence.fenceTrans))
            }
            if (fence.frameColor != null) {
                options.strokeColor(ColorUtils.toColorWithAlpha(fence.frameColor, fence.frameTrans))
                // The 1.5dp border width is set only together with a frame colour.
                options.strokeWidth(ScreenUtils.dpToPx(1.5f).toFloat())
            }
            options.zIndex(0)
            // New polygons start with the current visibility, so a hidden overlay stays hidden
            // even before applyVisibility runs.
            options.visible(shouldShowFences())
            // The non-null assertion holds because addFences is the only caller and it has already
            // dropped fences without an id.
            val polygon = map.addPolygon("${fence.fenceId!!}_polygon$index", options)
            if (polygon != null) {
                polygons.add(polygon)
            }
        }
        return polygons
    }

    /**
     * A null point list gives an empty list, so the polygon is still added with no vertices.
     */
    private fun toLatLngs(points: List<BuyoutFenceModel.FencePoint>?): List<LatLng> {
        val latLngs = ArrayList<LatLng>()
        if (points != null) {
            for (point in points) {
                latLngs.add(LatLng(point.lat, point.lng))
            }
        }
        return latLngs
    }

    companion object
}
