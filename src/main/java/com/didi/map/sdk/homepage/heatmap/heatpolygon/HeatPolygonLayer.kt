/*
 * Keeps the map's heat-fence overlays in step with batches of heat data: each fence gets a fill
 * polygon, an outline line and an optional label marker. applyHeatData runs each batch in a fixed
 * order (optional reset, add, delete, modify) and then refresh reapplies visibility. Every map
 * object is registered under the fence id plus a "_polygon_mix", "_line_mix" or "_label_mix"
 * suffix, and removal and replacement go through those keys. Labels load asynchronously. Their
 * subscriptions are kept per fence id so that a newer request or a removal can dispose an older
 * one, and label bitmaps share a ten-entry LRU cache.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.HeatFenceMarkers
import com.didichuxing.driver.sdk.util.CoordinateUtils
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class HeatPolygonLayer(private val layerContext: Context, private val layerMap: DidiMap2) : HeatPolygonBase(layerContext, layerMap) {

    /**
     * Only refresh reads this, and only for label markers; polygons and outlines ignore it.
     */
    private var labelEnabled = true

    /**
     * Same test as isShown; it sets a label's initial visibility when its marker options are
     * built.
     */
    private val isDisplayed: Boolean
        get() = isVisible && !isSuspended

    /**
     * Holds the last display center received; a batch without dispCenter leaves the previous value
     * in place.
     */
    private var center: LatLng? = null

    override fun isShown(): Boolean {
        return isVisible && !isSuspended
    }

    /**
     * Label bitmaps, at most 10 entries, handed to HeatFenceMarkers.createMarker and emptied by
     * clear.
     */
    private val bitmapCache = LruCache<String, Bitmap>(10)
    /**
     * Keyed by fence id. An entry exists once the fence is drawn; its label is set when the label
     * observable emits.
     */
    private val overlays = HashMap<String, AreaOverlay>()
    /**
     * One label subscription per fence id. Every new label request for an id first disposes the
     * stored one, so only the latest request per id can deliver.
     */
    private val disposables = HashMap<String, Disposable>()

    /**
     * Locks on the class object, so all instances share one lock. Reset comes before add so a
     * reset batch rebuilds from empty. Add comes before delete, so an id listed in both within one
     * batch ends up removed. Modify runs last and only sees fences still present.
     */
    override fun applyHeatData(heatData: HeatData) {
        synchronized(HeatPolygonLayer::class.java) {
            if (heatData.dispCenter != null) {
                center = heatData.dispCenter!!.pointLatLng
            }
            if (heatData.isReset) {
                clear()
            }
            addAreas(heatData.add)
            removeAreas(heatData.delete)
            updateAreas(heatData.modify)
            refresh()
        }
    }

    /**
     * Skips entries with no id, ids already recorded, and areas whose fence and frame are both
     * invalid. Only the valid parts are drawn, so an area with just a valid frame gets an outline
     * and a null polygon.
     */
    private fun addAreas(areas: List<Area>?) {
        if (areas == null || areas.isEmpty()) {
            return
        }

        for (area in areas) {
            if (TextUtils.isEmpty(area.fenceId)) {
                continue
            }

            // A duplicate id is skipped only if its overlay is already recorded, which happens
            // when the fence is drawn.
            if (overlays.containsKey(area.fenceId)) {
                continue
            }

            if (!area.isFenceValid && !area.isFrameValid) {
                continue
            }

            // polygon
            val pOptions = createPolygonOptions(area)
            var polygon: Polygon? = null
            if (pOptions != null) {
                polygon = layerMap.addPolygon(area.fenceId + "_polygon_mix", pOptions)
            }

            // outline
            val lOptions = createLineOptions(area)
            var outline: Line? = null
            if (lOptions != null) {
                outline = layerMap.addLine(area.fenceId + "_line_mix", lOptions)
            }

            // Recorded before subscribing because the label callback reads this entry, and
            // createLabelOptions may emit synchronously.
            overlays[area.fenceId!!] = AreaOverlay(polygon, outline, null)

            // label
            val existDisposable = disposables[area.fenceId]
            if (existDisposable != null) {
                existDisposable.dispose()
            }

            val disposable = createLabelOptions(area).subscribe(
                    object : Consumer<MarkerOptions> {
                        override fun accept(mixMarkerOptions: MarkerOptions?) {
                            var label: Marker? = null
                            // Options without an icon, such as those built for an invalid label,
                            // add no marker, so the overlay keeps a null label.
                            if (mixMarkerOptions!!.icon != null) {
                                label = layerMap.addMarker(area.fenceId + "_label_mix", mixMarkerOptions!!)

                            }

                            // The polygon and outline are already recorded; the label is added
                            // here. If the label observable errors, the overlay keeps no label.
                            val recorded = overlays[area.fenceId!!]
                            // A new AreaOverlay is built because label is read-only. Polygon and
                            // line are taken from the recorded entry so that any replacement made
                            // by updateAreas meanwhile is kept.
                            overlays[area.fenceId!!] = AreaOverlay(recorded?.polygon ?: polygon, recorded?.line ?: outline, label)
                        }
                    }
                    , MarkerErrorConsumer)

            disposables[area.fenceId!!] = disposable
        }
    }

    /**
     * Map objects are removed by their suffixed keys only for ids that are recorded.
     */
    private fun removeAreas(ids: List<String>?) {
        if (ids == null || ids.isEmpty()) {
            return
        }

        for (id in ids) {
            if (TextUtils.isEmpty(id)) {
                continue
            }

            if (overlays.containsKey(id)) {
                overlays.remove(id)
                layerMap.remove(id + "_polygon_mix")
                layerMap.remove(id + "_line_mix")
                layerMap.remove(id + "_label_mix")
            }

            // Disposed for any id, which cancels a label still loading for it.
            val disposable = disposables[id]
            disposable?.dispose()
        }
    }

    /**
     * Only recorded fences are touched; an unknown id is ignored, not added. When the merged
     * options differ from the old ones, the polygon or line is removed and re-added under the same
     * key; otherwise only its color is pushed onto the existing object.
     */
    private fun updateAreas(areas: List<Area>?) {
        if (areas == null || areas.isEmpty()) {
            return
        }

        for (area in areas) {
            if (TextUtils.isEmpty(area.fenceId)) {
                continue
            }

            if (!overlays.containsKey(area.fenceId)) {
                continue
            }

            val overlay = overlays[area.fenceId]

            if (overlay != null) {
                // polygon
                val polygon = overlay!!.polygon
                if (polygon != null && polygon!!.options != null) {
                    val oldOptions = polygon!!.options
                    val newOptions = mergePolygonOptions(oldOptions!!, area)

                    // With an empty hexagon the merge hands back the same options object,
                    // recolored in place, so this comparison sees one object and the else branch
                    // just sets the fill color.
                    if (oldOptions != newOptions) {
                        layerMap.remove(area.fenceId + "_polygon_mix")

                        val newPolygon = layerMap.addPolygon(area.fenceId + "_polygon_mix", newOptions)
                        if (newPolygon != null) {
                            overlay!!.polygon = newPolygon
                        }
                    } else {
                        polygon!!.setFillColor(newOptions.fillColor)
                    }
                }

                // outline
                val line = overlay!!.line
                if (line != null && line!!.options is LineOptions) {
                    val oldOptions = line!!.options as LineOptions
                    val newOptions = mergeLineOptions(oldOptions, area)

                    if (oldOptions != newOptions) {
                        layerMap.remove(area.fenceId + "_line_mix")

                        val newLine = layerMap.addLine(area.fenceId + "_line_mix", newOptions)
                        if (newLine != null) {
                            overlay!!.line = newLine
                        }
                    } else {
                        line!!.setColor(newOptions.color)
                    }
                }

                // label
                bindLabelIcon(overlay!!.label, area)

            }
        }
    }

    /**
     * A fenceColor of 0 means no new color: one is derived only when a color is given and
     * fenceTrans is positive. A non-empty hexagon yields fresh options that keep the old fill
     * (when no new color) and the old visibility. Otherwise the old options are recolored in place
     * and returned.
     */
    private fun mergePolygonOptions(oldOptions: PolygonOptions, area: Area): PolygonOptions {
        var fenceColor = 0
        if (area.fenceColor != null && area.fenceTrans > 0) {
            fenceColor = ColorUtils.toColorWithAlpha(area.fenceColor, area.fenceTrans)
        }

        if (!area.hexagon.isEmpty()) {
            val options = PolygonOptions()
            options!!.addAll(area.hexagon)

            if (fenceColor != 0) {
                options!!.fillColor(fenceColor)
            } else {
                options!!.fillColor(oldOptions!!.fillColor)
            }

            options!!.zIndex(0)
            options!!.visible(oldOptions!!.isVisible)
            return options
        }

        if (fenceColor != 0) {
            oldOptions!!.fillColor(fenceColor)
        }

        return oldOptions
    }

    /**
     * Mirrors mergePolygonOptions for the outline. A rebuilt line keeps the fixed 2.2 dp width
     * used by createLineOptions.
     */
    private fun mergeLineOptions(oldOptions: LineOptions, area: Area): LineOptions {
        var lineColor = 0
        if (ColorUtils.isValidColor(area.frameColor) && area.frameTrans > 0) {
            lineColor = ColorUtils.toColorWithAlpha(area.frameColor, area.frameTrans)
        }

        if (!area.hexagon.isEmpty()) {
            val options = LineOptions()
            options!!.addAll(area.hexagon)
            if (lineColor != 0) {
                options!!.color(lineColor)
            } else {
                options!!.color(oldOptions!!.color)
            }
            options!!.zIndex(0)
            options!!.width(ScreenUtils.dpToPx(2.2f).toDouble())
            options!!.visible(oldOptions!!.isVisible)
            return options
        }

        if (lineColor != 0) {
            oldOptions!!.color(lineColor)
        }

        return oldOptions
    }

    /**
     * Does nothing when there is no label marker or the area's label is invalid, which leaves the
     * current icon in place. Otherwise it swaps in a fresh icon on the existing marker. The marker
     * moves to the area center only when that center is a valid coordinate.
     */
    private fun bindLabelIcon(label: Marker?, area: Area) {
        if (label == null || label!!.options == null) {
            return
        }

        if (!area.isLabelValid) {
            return
        }

        try {
            val existDisposable = disposables[area.fenceId]
            if (existDisposable != null) {
                existDisposable.dispose()
            }

            val disposable = HeatFenceMarkers.createMarker(area, layerContext, bitmapCache)
                    .subscribe(Consumer<Bitmap> { bitmap ->
                        if (bitmap == null) {
                            return@Consumer
                        }
                        val markerOptions = label!!.options
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        val center = area.centerLatLng
                        if (center != null && CoordinateUtils.isValidCoordinate(center.latitude, center.longitude)) {
                            markerOptions.position(center)
                        }
                        label!!.setOptions(markerOptions)
                    }, IconErrorConsumer)

            disposables[area.fenceId!!] = disposable

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Recomputes visibility from the current flags for every recorded overlay. Labels additionally
     * need labelEnabled.
     */
    override fun refresh() {
        val iter = overlays.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val overlay = entry.value

            val visible = isVisible && !isSuspended
            val polygon = overlay.polygon
            polygon?.setVisible(visible)

            val line = overlay.line
            line?.setVisible(visible)

            val label = overlay.label
            label?.setVisible(isVisible && labelEnabled && !isSuspended)
        }
    }

    /**
     * Removes the three keyed map objects of every recorded fence, disposes every stored label
     * subscription, and empties the overlays and the bitmap cache.
     */
    override fun clear() {
        val iter = overlays.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val key = entry.key

            layerMap.remove(key + "_polygon_mix")

            layerMap.remove(key + "_line_mix")

            layerMap.remove(key + "_label_mix")
        }

        val disposableIter = disposables.entries.iterator()
        while (disposableIter.hasNext()) {
            val entry = disposableIter.next()
            val key = entry.key
            val disposable = disposables[key]
            disposable?.dispose()
        }
        overlays.clear()

        bitmapCache.evictAll()
    }

    /**
     * Returns null for an invalid fence. The fill is set only when fenceColor is non-null, with
     * alpha from fenceTrans, and visibility is taken from isShown at creation time.
     */
    private fun createPolygonOptions(area: Area): PolygonOptions? {
        if (!area.isFenceValid) {
            return null
        }

        val options = PolygonOptions()
        options!!.addAll(area.hexagon)
        if (area.fenceColor != null) {
            options!!.fillColor(ColorUtils.toColorWithAlpha(area.fenceColor, area.fenceTrans))
        }

        options!!.zIndex(0)
        options!!.visible(isShown())

        return options
    }

    /**
     * Same pattern as createPolygonOptions, using the frame color and transparency plus a fixed
     * 2.2 dp width.
     */
    private fun createLineOptions(area: Area): LineOptions? {
        if (!area.isFrameValid) {
            return null
        }

        val options = LineOptions()
        options!!.addAll(area.hexagon)
        if (area.frameColor != null) {
            options!!.color(ColorUtils.toColorWithAlpha(area.frameColor, area.frameTrans))
        }
        options!!.zIndex(0)
        options!!.width(ScreenUtils.dpToPx(2.2f).toDouble())
        options!!.visible(isShown())

        return options
    }

    /**
     * A valid label maps its bitmap into non-clickable marker options anchored at their middle, at
     * zIndex 1 so they sit above the polygon and outline at 0. If building the chain throws,
     * iconless options are returned, so addAreas records no label.
     */
    private fun createLabelOptions(area: Area): Observable<MarkerOptions> {
        if (!area.isLabelValid) {
            // just() emits synchronously, so the overlay gets its null label before addAreas
            // continues.
            return Observable.just(MarkerOptions())
        }

        try {
            val options = MarkerOptions()
            return HeatFenceMarkers.createMarker(area, layerContext, bitmapCache)
                    .map { bitmap ->
                        options!!.icon(BitmapDescriptorFactory.fromBitmap(bitmap!!))
                                .position(area.centerLatLng)
                                .anchor(0.5f, 0.5f)
                                .zIndex(1)
                                .visible(isDisplayed)
                                .clickable(false)

                        options
                    }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Observable.just(MarkerOptions())
    }

    /**
     * polygon and line are mutable so updateAreas can swap in re-added objects; label is fixed, so
     * setting it means replacing the whole entry.
     */
    inner class AreaOverlay(var polygon: Polygon?, var line: Line?, val label: Marker?)

}
