/*
 * Keeps map polygons and their text or icon labels in step with batches of heat data, keyed by
 * fence id. applyHeatData holds a lock on the class object while it recentres the map and reads a
 * label toggle. It then optionally clears everything, and applies adds, deletes and modifies in
 * that order before refreshing visibility. Each fence owns a polygon named "<id>_polygon" and may
 * own a ground overlay named "<id>_dp". The label bitmap arrives through an Observable whose
 * Disposable is stored per fence, and each new subscription for a fence disposes the previous one.
 * Label bitmaps are either text drawn by a TextView, cached in a 10-entry LRU, or a loaded icon
 * scaled to a dp size.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.text.TextUtils
import android.util.LruCache
import android.widget.TextView
import com.didi.common.map.MapController
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.GroundOverlay
import com.didi.common.map.model.GroundOverlayOptions
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.util.CoordinateUtils
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.text.DecimalFormat

class HeatPolygonOverlay(private val context: Context, private val map: MapController) : HeatPolygonBase(context, map) {

    /**
     * Re-read from the toggle on every batch; it hides labels only, never polygons.
     */
    private var labelsHidden = false
    private val bitmapCache = LruCache<String, Bitmap>(10)
    private val overlays = HashMap<String, OverlayHolder<Polygon, GroundOverlay?>>()
    /**
     * At most one live label subscription per fence.
     */
    private val disposables = HashMap<String, Disposable>()

    /**
     * Polygon visibility; unlike isShowing it ignores labelsHidden.
     */
    override fun isShown(): Boolean = isVisible && !isHidden && !isSuspended

    private fun isShowing(): Boolean {
        return isVisible && !isHidden && !isSuspended && !labelsHidden
    }

    override fun applyHeatData(heatData: HeatData) {
        // The lock is the class object, so it is shared by every instance of this overlay.
        synchronized(HeatPolygonOverlay::class.java) {
            heatData.dispCenter?.let { updatePosition(it.pointLatLng) }
            labelsHidden = ApolloSdk.getToggle("heatmap_dp_hide_").isEnabled()
            // Clearing first means the add list of a reset batch rebuilds every fence from
            // scratch.
            if (heatData.isReset) {
                clear()
            }
            // Deletes run after adds, so a fence listed in both within one batch ends up removed.
            addPolygons(heatData.add)
            removePolygons(heatData.delete)
            updatePolygons(heatData.modify)
            refresh()
        }
    }

    private fun addPolygons(list: List<Area>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        for (area in list) {
            val fenceId = area.fenceId
            if (TextUtils.isEmpty(fenceId)) {
                continue
            }

            // A fence that already exists is skipped; changes to it must come through the modify
            // list.
            if (overlays.containsKey(fenceId)) {
                continue
            }

            val options = buildPolygonOptions(area)
            options ?: continue
            val polygon = map.addPolygon("${fenceId!!}_polygon", options)
            // If addPolygon returns null the fence is not recorded, so the label emitted later
            // finds no holder and is dropped.
            polygon?.let {
                overlays[fenceId] = OverlayHolder<Polygon, GroundOverlay?>(it, null)
            }
            disposables[fenceId]?.dispose()
            disposables[fenceId] = genGroundOption(area).subscribe(object : Consumer<GroundOverlayOptions> {
                override fun accept(groundOptions: GroundOverlayOptions) {
                    // An icon-less options object is the "no label" result of genGroundOption, so
                    // no ground overlay is added.
                    val marker = if (groundOptions.icon == null) {
                        null
                    } else {
                        map.addGroundOverlay("${fenceId}_dp", groundOptions)
                    }
                    // The holder is rebuilt rather than mutated because its marker is a val.
                    overlays[fenceId]?.let {
                        // The fence is recorded as soon as its polygon is added. The label is
                        // attached when the ground-option stream emits.
                        overlays[fenceId] = OverlayHolder(it.polygon, marker)
                    }
                }
            }, ErrorPrinter.INSTANCE)
        }
    }

    private fun removePolygons(list: List<String>?) {
        if (list == null || list.isEmpty()) return

        for (fenceId in list) {
            if (TextUtils.isEmpty(fenceId)) continue
            if (overlays.containsKey(fenceId)) {
                overlays.remove(fenceId)
                map.removeOverlay("${fenceId}_polygon")
                map.removeOverlay("${fenceId}_dp")
            }
            // This runs even for unknown ids, cancelling any label still being produced.
            disposables[fenceId]?.dispose()
        }
    }

    private fun updatePolygons(list: List<Area>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        for (area in list) {
            val fenceId = area.fenceId
            if (TextUtils.isEmpty(fenceId)) {
                continue
            }
            // Modify entries for fences not already on the map are ignored; they are never created
            // here.
            if (!overlays.containsKey(fenceId)) {
                continue
            }

            val overlay = overlays[fenceId]
            overlay ?: continue
            val polygon = overlay.polygon

            // 更新多边形
            val oldOptions = polygon.options
            oldOptions ?: continue
            val newOptions = styleOptions(oldOptions, area)
            // With no new points, styleOptions returns the same mutated object, so only the stroke
            // colour is pushed. With new points a fresh object is built, and unless
            // PolygonOptions.equals treats it as equal, the polygon is re-added under the same
            // name.
            if (oldOptions != newOptions) {
                map.removeOverlay("${fenceId!!}_polygon")
                map.addPolygon("${fenceId}_polygon", newOptions)?.let {
                    overlay.polygon = it
                }
            } else {
                polygon.setStrokeColor(newOptions.strokeColor)
            }

            // 更新标注
            val marker = overlay.marker
            // Fences created without a label do not gain one on modify.
            marker ?: continue
            addLabel(marker, area)
        }
    }

    private fun styleOptions(oldOptions: PolygonOptions, area: Area): PolygonOptions {
        // Zero means no valid fence colour, so a computed colour of exactly 0 also counts as
        // absent and the old stroke is kept.
        var strokeColor = 0
        if (area.fenceColor != null && area.fenceTrans > 0) {
            // 围栏配色有效
            strokeColor = ColorUtils.toColorWithAlpha(area.fenceColor, area.fenceTrans)
        }
        return if (area.hexagon.isNotEmpty()) {
            // 构建多边形
            val polygonOptions = PolygonOptions()
            polygonOptions.setPoints(area.hexagon)
            // Fill colour is carried over; only points and stroke can change.
            polygonOptions.fillColor = oldOptions.fillColor
            if (strokeColor != 0) {
                polygonOptions.strokeColor = strokeColor
            } else {
                polygonOptions.strokeColor = oldOptions.strokeColor
            }
            polygonOptions
        } else {
            // 更新原有多边形
            if (strokeColor != 0) {
                oldOptions.setStrokeColor(strokeColor)
            }
            oldOptions
        }
    }

    /**
     * Re-renders the label and swaps the icon on the existing ground overlay via IconSetter. The
     * fence's earlier subscription is disposed first, so only the latest render lands.
     * Color.parseColor throws on an unparsable textColor; that is caught and printed, and the
     * label keeps its old icon.
     */
    private fun addLabel(marker: GroundOverlay?, area: Area) {
        // 更新热力值文本
        marker ?: return
        val heatValStr = buildHeatValueText(area)
        // Non-null here because updatePolygons skips empty ids.
        val fenceId = area.fenceId!!

        try {
            disposables[fenceId]?.dispose()
            disposables[fenceId] = genIcon(area, heatValStr, Color.parseColor(area.textColor), area.textTrans)
                    .subscribe(IconSetter(marker, area), IconErrorPrinter.INSTANCE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun refresh() {
        for (overlay in overlays.values) {
            val shown = isShown()
            // Labels also require isEnabled and labelsHidden to be false, while polygons follow
            // isShown alone.
            val show = isVisible && isEnabled && !isHidden && !isSuspended && !labelsHidden
            overlay.polygon.setVisible(shown)
            overlay.marker?.setVisible(show)
        }
    }

    /**
     * Removes both named overlays of each fence, cancels stored label subscriptions and drops
     * cached text bitmaps.
     */
    override fun clear() {
        for (entry in overlays.entries) {
            map.removeOverlay("${entry.key}_polygon")
            map.removeOverlay("${entry.key}_dp")
        }
        for (entry in disposables.entries) {
            disposables[entry.key]?.dispose()
        }
        overlays.clear()
        bitmapCache.evictAll()
    }

    /**
     * Returns null when the area has no points, and the caller then skips the fence. The fill is
     * transparent, so only the outline is drawn. Unlike styleOptions, the stroke alpha is applied
     * without checking fenceTrans > 0.
     */
    private fun buildPolygonOptions(area: Area): PolygonOptions? {
        if (area.hexagon.isEmpty()) {
            return null
        }
        val options = PolygonOptions()
        options.setPoints(area.hexagon)
        area.fenceColor?.let {
            options.setStrokeColor(ColorUtils.toColorWithAlpha(it, area.fenceTrans))
        }
        options.fillColor = Color.TRANSPARENT
        // Matches the state at creation; refresh() at the end of the batch re-applies it.
        options.setVisible(isShown())
        return options
    }

    private fun genGroundOption(area: Area): Observable<GroundOverlayOptions> {
        // Invalid text yields icon-less options, which accept turns into no label.
        if (!area.isTextValid) {
            return Observable.just(GroundOverlayOptions())
        }

        // The try covers exceptions thrown while building the stream, such as a bad textColor;
        // errors inside the stream go to ErrorPrinter instead.
        return try {
            val options = GroundOverlayOptions()
            genIcon(area, buildHeatValueText(area), Color.parseColor(area.textColor), area.textTrans)
                    .map { bitmap ->
                        options.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        // The width and height passed are five times the bitmap's pixel size, e.g.
                        // a 40x20 bitmap gives 200 and 100.
                        options.setPosition(area.centerLatLng, bitmap.width * 5, bitmap.height * 5)
                        // Anchors of 0.5 centre the label on the area's centre point.
                        options.setAnchorU(0.5f)
                        options.setAnchorV(0.5f)
                        options.setZIndex(1)
                        options.setVisible(isShowing())
                        options.setClickable(false)
                        options
                    }
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.just(GroundOverlayOptions())
        }
    }

    /**
     * Type 1 and unknown types give empty text, which makes genIcon load the icon. Type 2 uses the
     * server text and throws if it is null. Type 3 formats heatVal to one decimal plus a localized
     * suffix, e.g. 1.26 becomes "1.3" followed by the suffix.
     */
    private fun buildHeatValueText(area: Area): String {
        return when (area.displayType) {
            1 -> ""
            2 -> area.text!!
            3 -> DecimalFormat("0.0").format(area.heatVal) + map.context.getString(R.string.heat_map_mul)
            else -> ""
        }
    }

    private fun genIcon(area: Area, text: String, color: Int, trans: Double): Observable<Bitmap> {
        // Empty text, a colour of 0 or a non-positive transparency all fall back to the image
        // icon.
        return if (TextUtils.isEmpty(text) || color == 0 || trans <= 0) {
            // 加载图标
            ImageLoader.loadBitmap(context, area.icon).map(BitmapScaler(area))
        } else {
            // 绘制文字
            var size: Float = 12.0f
            // Only type 2 takes its text size from displaysize; an unparsable value keeps 12.
            if (area.displayType == 2) {
                try {
                    size = java.lang.Float.parseFloat(area.displaysize ?: "12")
                } catch (e: Throwable) {
                }
            }
            // Parts are joined without separators, e.g. "A", -16777216, 1.0 and 12.0 give
            // "A-167772161.012.0".
            val cacheKey = text + color + trans + size
            var icon = bitmapCache.get(cacheKey)
            if (icon == null) {
                val textView = TextView(map.context)
                textView.text = text
                // The Kotlin textSize setter calls setTextSize(float), which interprets the value
                // in sp.
                textView.textSize = size
                textView.setTextColor(ColorUtils.withAlpha(color, trans))
                icon = ImageLoader.captureViewBitmap(textView)
                bitmapCache.put(cacheKey, icon)
            }
            // Cached bitmaps are shared by every fence with the same key and are emitted
            // synchronously.
            Observable.just(icon)
        }
    }

    /**
     * Scales a loaded icon to a square whose side is displaysize dp, defaulting to 36, whatever
     * its aspect ratio. For example, 36 dp at density 2 is 72 px, so a 72x48 bitmap is scaled by
     * 1.0 and 1.5 into a 72x72 bitmap. An unparsable displaysize throws inside map and reaches the
     * subscriber's error consumer.
     */
    private class BitmapScaler(private val area: Area) : Function<Bitmap, Bitmap> {
        override fun apply(bitmap: Bitmap): Bitmap {
            return scaleBitmap(bitmap)
        }

        private fun scaleBitmap(bitmap: Bitmap): Bitmap {
            val size = ScreenUtils.dpToPx(java.lang.Float.parseFloat(area.displaysize ?: "36")).toFloat()
            val matrix = Matrix()
            val scaleWidth = size / bitmap.width
            val scaleHeight = size / bitmap.height
            matrix.postScale(scaleWidth, scaleHeight)
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }

    /**
     * Swaps the icon on an existing ground overlay and re-centres it on the area centre, keeping
     * the overlay's current width and height so a new bitmap size does not change its footprint.
     * If the centre is null or invalid, only the icon changes.
     */
    private class IconSetter internal constructor(private val marker: GroundOverlay, private val area: Area)
        : Consumer<Bitmap> {

        override fun accept(bitmap: Bitmap) {
            applyIcon(bitmap)
        }

        private fun applyIcon(bitmap: Bitmap?) {
            bitmap?.let {
                val options = marker.options as GroundOverlayOptions
                options.icon = BitmapDescriptorFactory.fromBitmap(it)
                area.centerLatLng?.let { center ->
                    if (CoordinateUtils.isValidCoordinate(center.latitude, center.longitude)) {
                        options.setPosition(center, options.width, options.height)
                    }
                }
                marker.options = options
            }
        }
    }

    /**
     * Error consumer for label refreshes started by addLabel; it only prints, leaving the old icon
     * in place.
     */
    private class IconErrorPrinter : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            printError(throwable)
        }

        private fun printError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {
            val INSTANCE = IconErrorPrinter()
        }
    }

    /**
     * Error consumer for the first label of a fence; after an error no ground overlay is added.
     */
    private class ErrorPrinter : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            printError(throwable)
        }

        private fun printError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {
            val INSTANCE = ErrorPrinter()
        }
    }

    /**
     * polygon is a var so modify can swap in a re-added polygon, while marker is fixed for the
     * holder's lifetime.
     */
    inner class OverlayHolder<F, S>(var polygon: F, val marker: S)
}
