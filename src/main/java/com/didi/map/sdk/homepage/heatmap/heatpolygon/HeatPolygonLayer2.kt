/*
 * Draws one polygon per fence id, plus an optional marker, from incremental heat data.
 * applyHeatData runs under a class-wide lock in this order: read the toggle, clear on reset, add,
 * delete, modify, then refresh. polygonMarkers holds the pairs whose marker work has finished, and
 * markerDisposables holds the pending or finished icon subscriptions. Both are keyed by fence id,
 * and their map elements are named "<id>_polygon" and "<id>_dp". Polygons follow isShown, while
 * markers also need enabled and the toggle to be off.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache
import com.didi.common.map.MapController
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.HeatFenceMarkers
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.util.CoordinateUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap

class HeatPolygonLayer2(
    private val context: Context,
    private val map: MapController
) : HeatPolygonBase(context, map) {

    companion object {
    }

    /**
     * polygon is a var so updatePolygons can swap in a re-added polygon while keeping the same
     * marker.
     */
    inner class MarkerPair<F, S>(var polygon: F, val marker: S)

    /**
     * Holds up to 10 bitmaps, shared by every HeatFenceMarkers.createMarker call here, and emptied
     * by clear.
     */
    private val bitmapCache: LruCache<String, Bitmap> = LruCache(10)
    private val polygonMarkers: MutableMap<String, MarkerPair<Polygon, Marker?>> = HashMap()
    private val markerDisposables: MutableMap<String, Disposable> = HashMap()
    private var polygonVisible = true
    private var layerEnabled = true
    private var apolloHideDp = false

    /**
     * These overrides read and write polygonVisible and layerEnabled, so the base class's own
     * backing fields are never used. The setter still refreshes.
     */
    override var visible: Boolean
        get() = polygonVisible
        set(value) {
            polygonVisible = value
            refresh()
        }

    override var enabled: Boolean
        get() = layerEnabled
        set(value) {
            layerEnabled = value
            refresh()
        }

    /**
     * enabled and the toggle are left out, so turning the layer off or the toggle on hides only
     * markers, not polygons.
     */
    override fun isShown(): Boolean {
        return polygonVisible && !hidden && !suspended
    }

    /**
     * Same condition refresh uses for markers. It fixes the visibility of a marker at the moment
     * its options are built.
     */
    private val canRender: Boolean
        get() = polygonVisible && layerEnabled && !hidden && !suspended && !apolloHideDp

    override fun applyHeatData(heatData: HeatData) {
        // Locks on the class object, so calls from every instance run one at a time.
        synchronized(HeatPolygonLayer2::class.java) {
            heatData.dispCenter?.let { updatePosition(it.pointLatLng) }
            // The toggle is read again on each batch, and the refresh at the end applies it to
            // existing markers.
            apolloHideDp = ApolloSdk.getToggle("heatmap_dp_hide_").isEnabled()
            if (heatData.isReset) {
                clear()
            }
            // An id in both add and modify of one batch is modified only if its marker options
            // have already emitted, because updatePolygons skips ids not yet stored.
            addPolygons(heatData.add)
            removePolygons(heatData.delete)
            updatePolygons(heatData.modify)
            refresh()
        }
    }

    private fun addPolygons(areas: List<Area>?) {
        if (areas.isNullOrEmpty()) return
        for (area in areas) {
            if (TextUtils.isEmpty(area.fenceId)) continue
            val id = area.fenceId ?: continue
            // Only stored ids are skipped. An id still waiting for its marker passes here, and its
            // earlier subscription is disposed below.
            if (polygonMarkers.containsKey(id)) continue
            val polygonOptions = createPolygonOptions(area) ?: continue
            val polygon = map.addPolygon("${id}_polygon", polygonOptions)
            markerDisposables[id]?.dispose()
            markerDisposables[id] = createDpMarkerOptions(area)
                .subscribe({ options ->
                    val marker = if (options.getIcon() != null) {
                        // When getIcon is null, as for the iconless fallback options, the pair is
                        // stored with a null marker.
                        map.addMarker("${id}_dp", options)
                    } else null
                    // The pair is stored when the marker options emit or fail. Until then the polygon
                    // is on the map but its id is not in polygonMarkers, so refresh and update do
                    // not see it.
                    polygon?.let { MarkerPair(it, marker) }?.let { polygonMarkers.put(id, it) }
                }, { e ->
                    StackTraceConsumer.instance.accept(e)
                    // On failure the polygon is still tracked without a marker, so later refresh,
                    // remove and clear calls reach it.
                    polygon?.let { polygonMarkers.put(id, MarkerPair(it, null)) }
                })
        }
    }

    private fun removePolygons(ids: List<String>?) {
        if (ids.isNullOrEmpty()) return
        for (id in ids) {
            if (TextUtils.isEmpty(id)) continue
            // Map elements are removed for stored ids and for ids still awaiting their marker. The
            // pending subscription is disposed for any id.
            if (polygonMarkers.containsKey(id)) {
                polygonMarkers.remove(id)
                map.remove("${id}_polygon")
                map.remove("${id}_dp")
            } else if (markerDisposables[id]?.isDisposed == false) {
                map.remove("${id}_polygon")
            }
            // The disposable entry stays in the map after disposal, and later checks rely on
            // isDisposed.
            markerDisposables[id]?.dispose()
        }
    }

    private fun updatePolygons(areas: List<Area>?) {
        if (areas.isNullOrEmpty()) return
        for (area in areas) {
            if (TextUtils.isEmpty(area.fenceId)) continue
            val id = area.fenceId ?: continue
            if (!polygonMarkers.containsKey(id)) continue
            val markerPair = polygonMarkers[id] ?: continue
            val polygon = markerPair.polygon
            // If there are no options, the marker icon is not rebound either.
            val style: PolygonOptions = polygon.getOptions() ?: continue
            val updatedStyle = applyStyle(style, area)
            // applyStyle returns the same object when hexagon is empty, so that case takes the
            // else branch and only the fill color changes in place.
            if (style != updatedStyle) {
                map.remove("${id}_polygon")
                val newPolygon = map.addPolygon("${id}_polygon", updatedStyle)
                if (newPolygon != null) {
                    // If the re-add returns null, the pair keeps the old polygon, which was
                    // already removed from the map.
                    markerPair.polygon = newPolygon
                }
            } else {
                polygon.setFillColor(updatedStyle.getFillColor())
            }
            // Disposes any earlier subscription for the id, then loads the icon again through the
            // shared bitmap cache.
            bindMarkerIcon(markerPair.marker, area)
        }
    }

    override fun refresh() {
        for ((_, markerPair) in polygonMarkers) {
            val canRenderPolygon = isShown()
            markerPair.polygon.setVisible(canRenderPolygon)
            val canRenderMarker = visible && enabled && !hidden && !suspended && !apolloHideDp
            markerPair.marker?.setVisible(canRenderMarker)
        }
    }

    override fun clear() {
        for (id in polygonMarkers.keys) {
            map.remove("${id}_polygon")
            map.remove("${id}_dp")
        }
        // Covers polygons whose marker is still pending, which the loop above cannot see because
        // they are not in polygonMarkers.
        for (id in markerDisposables.keys) {
            if (markerDisposables[id]?.isDisposed == false && !polygonMarkers.containsKey(id)) {
                map.remove("${id}_polygon")
            }
            markerDisposables[id]?.dispose()
        }
        polygonMarkers.clear()
        bitmapCache.evictAll()
    }

    private fun createPolygonOptions(area: Area): PolygonOptions? {
        if (area.hexagon.isEmpty()) return null
        val polygonOptions = PolygonOptions()
        polygonOptions.addAll(area.hexagon)
        area.fenceColor?.let {
            polygonOptions.fillColor(ColorUtils.toColorWithAlpha(it, area.fenceTrans))
        }
        polygonOptions.strokeWidth(0f)
        // A polygon added while hidden or suspended starts invisible. For example, suspended=true
        // gives visible(false).
        polygonOptions.visible(isShown())
        return polygonOptions
    }

    private fun applyStyle(style: PolygonOptions, area: Area): PolygonOptions {
        // A fill of 0 means no new color: a null fenceColor or a fenceTrans of 0 or less keeps the
        // previous fill.
        var fillColor = 0
        if (area.fenceColor != null && area.fenceTrans > 0) {
            fillColor = ColorUtils.toColorWithAlpha(area.fenceColor, area.fenceTrans)
        }
        if (area.hexagon.isEmpty()) {
            if (fillColor != 0) {
                // With no hexagon, the existing options are changed in place and returned, not
                // copied.
                style.fillColor(fillColor)
            }
            return style
        }
        // With a hexagon, new options are built with the new points, the old stroke width, and the
        // new fill or else the old one.
        val newStyle = PolygonOptions()
        newStyle.addAll(area.hexagon)
        newStyle.strokeWidth(style.getStrokeWidth())
        if (fillColor != 0) {
            newStyle.fillColor(fillColor)
        } else {
            newStyle.fillColor(style.getFillColor())
        }
        return newStyle
    }

    private fun bindMarkerIcon(marker: Marker?, area: Area) {
        if (marker == null) return
        try {
            val id = area.fenceId ?: return
            // Replaces any subscription for this id, including a pending one from addPolygons.
            markerDisposables[id]?.dispose()
            val subscription = HeatFenceMarkers.createMarker(area, context, bitmapCache)
                .subscribe(MarkerIconConsumer(marker, area), StackTraceLogConsumer.instance)
            markerDisposables[id] = subscription
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createDpMarkerOptions(area: Area): Observable<MarkerOptions> {
        // Options without an icon lead addPolygons to store the pair with no marker.
        if (!area.isTextValid) {
            return Observable.just(MarkerOptions())
        }
        return try {
            val markerOptions = MarkerOptions()
            // The catch handles only exceptions thrown while the observable is built. Errors
            // emitted later go to the error handler in addPolygons.
            HeatFenceMarkers.createMarker(area, context, bitmapCache)
                .map { bitmap ->
                    markerOptions
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(area.centerLatLng)
                        .anchor(0.5f, 0.5f)
                        .zIndex(1)
                        .visible(canRender)
                        .clickable(false)
                    markerOptions
                }
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.just(MarkerOptions())
        }
    }

    /**
     * Used by calling accept directly in the addPolygons error path.
     */
    private class StackTraceConsumer private constructor() : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }

        companion object {
            val instance = StackTraceConsumer()
        }
    }

    private class MarkerIconConsumer(
        private val marker: Marker,
        private val area: Area
    ) : Consumer<Bitmap> {
        override fun accept(t: Bitmap?) {
            applyIcon(t)
        }

        private fun applyIcon(bitmap: Bitmap?) {
            // A null bitmap leaves the marker unchanged. The position is moved only when the
            // center is non-null and a valid coordinate.
            if (bitmap == null) return
            val options = marker.options
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            val latLng = area.centerLatLng
            if (latLng != null && CoordinateUtils.isValidCoordinate(latLng.latitude, latLng.longitude)) {
                options.position(latLng)
            }
            marker.setOptions(options)
        }
    }

    /**
     * Passed as the error handler of the icon subscriptions in bindMarkerIcon.
     */
    private class StackTraceLogConsumer private constructor() : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }

        companion object {
            val instance = StackTraceLogConsumer()
        }
    }
}
