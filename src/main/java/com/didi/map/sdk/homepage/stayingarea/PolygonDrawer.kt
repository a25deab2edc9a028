/*
 * Draws fence areas as map polygons and keeps one polygon per fence id, so repeated drawFences
 * calls add only fences not yet drawn. Each polygon is registered on the map under its fence id
 * plus a _polygon suffix, and clearPolygons rebuilds that same key to remove it before emptying
 * the id table. The isVisible flag is pushed to polygons already drawn and also read when new ones
 * are created.
 */
package com.didi.map.sdk.homepage.stayingarea

import android.content.Context
import android.text.TextUtils
import com.didi.common.map.MapController
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.homepage.util.ColorUtils
import com.garvidor.didi.util.ScreenUtils

class PolygonDrawer(private val context: Context, private val map: MapController) {
    private val polygons= HashMap<String, Polygon>()
    var isVisible = true
        set(value) {
            field = value
            updateVisibility()
        }

    private fun updateVisibility() {
        for ((_, polygon) in polygons) {
            polygon.setVisible(this.isVisible)
        }
    }

    fun drawFences(fences: List<FenceInfo>?) {
        if (fences.isNullOrEmpty()) return
        for (fenceInfo in fences) {
            if (TextUtils.isEmpty(fenceInfo.fenceId)) continue
            // skips a fence that is already drawn
            if (polygons.containsKey(fenceInfo.fenceId!!)) continue
            // A fence with no points yields no options and is not recorded, so a later drawFences
            // call tries it again.
            val options = createPolygonOptions(fenceInfo) ?: continue
            val polygon = map.addPolygon(fenceInfo.fenceId + "_polygon", options)
            if (polygon != null) {
                polygons[fenceInfo.fenceId!!] = polygon
            }
        }
    }

    fun clearPolygons() {
        for (entry in polygons.entries) {
            val fenceId = entry.key
            map.remove(fenceId + "_polygon")
        }
        polygons.clear()
    }

    private fun createPolygonOptions(mapInfo: FenceInfo): PolygonOptions? {
        val mapItem = mapInfo.mapItem
        if (mapItem.isNullOrEmpty()) return null
        return PolygonOptions().apply {
            addAll(mapItem.toLatLngList())
            mapInfo.fenceColor?.let { fenceColor ->
                fillColor(ColorUtils.toColorWithAlpha(fenceColor, mapInfo.fenceTrans))
            }
            // Stroke color and a 1.5 dp stroke width are set only when a frame color exists;
            // otherwise no stroke settings are applied.
            mapInfo.frameColor?.let { frameColor ->
                strokeColor(ColorUtils.toColorWithAlpha(frameColor, mapInfo.frameTrans))
                strokeWidth(ScreenUtils.dpToPx(1.5f).toFloat())
            }
            zIndex(2)
            // New polygons take the current visibility, so fences drawn while hidden stay hidden
            // until isVisible is set to true.
            visible(this@PolygonDrawer.isVisible)
        }
    }

    private fun List<FenceInfo.LatLng>.toLatLngList(): MutableList<LatLng> {
        val latLngList = mutableListOf<LatLng>()
        for (lng in this) {
            val latLng = LatLng(lng.lat, lng.lng)
            latLngList.add(latLng)
        }
        return latLngList
    }
}
