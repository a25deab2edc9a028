/*
 * Draws heat areas on a DidiMap2 as a filled polygon, an outline line and a label marker per fence
 * id, and keeps them in step with incremental HeatData batches. applyHeatData takes a class-wide
 * lock, optionally clears everything, then adds, deletes and modifies areas, and finally pushes
 * visibility to every recorded element. Map elements are registered under the fence id plus
 * "_polygon_mix", "_line_mix" or "_label_mix", so removal works by key rather than through the
 * held objects. Labels are produced through RxJava observables: areas only receives an entry once
 * the label observable emits or fails, while disposables keeps the latest label subscription per
 * id. Text labels are rendered from a styled TextView into bitmaps that are cached by text, colors
 * and size.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.LruCache
import android.widget.TextView
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.common.map.model.PolylineOptions2
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didichuxing.driver.sdk.util.CoordinateUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.text.DecimalFormat

class HeatPolygonController(context: Context, map: DidiMap2) : HeatPolygonBase(context, map) {

    private val context: Context = context
    private val map: DidiMap2 = map
    /**
     * Only read by refresh, where it gates label visibility on top of the polygon and line rules.
     */
    private var labelsEnabled: Boolean = true // todo 使用共同变量

    /**
     * LruCache without a sizeOf override counts entries, so at most 10 rendered label bitmaps are
     * kept; keys come from createIcon.
     */
    private val bitmapCache: LruCache<String, Bitmap> = LruCache(10)

    /**
     * Fence id to its map elements; written only from the label callbacks in updateAreas, so an id
     * can have a polygon and line on the map before it appears here.
     */
    private val areas: HashMap<String, AreaEntry> = HashMap()

    /**
     * Latest label subscription per fence id; each new subscription disposes the previous one for
     * the same id before replacing it.
     */
    private val disposables: HashMap<String, Disposable> = HashMap()

    /**
     * Only overwritten when a batch carries a display center, so batches without one keep the
     * previous value.
     */
    private var center: LatLng? = null

    override fun isShown(): Boolean = isVisible && !isSuspended

    private val isActive: Boolean
        get() = isVisible && !isSuspended

    /**
     * Generate heat polygon overlay base on data.
     *
     * @param heatData data
     */
    override fun applyHeatData(heatData: HeatData) {
        // The lock is the class object, so applyHeatData on every controller instance is
        // serialized, not just on this one; label callbacks that fire later run outside it.
        synchronized(HeatPolygonController::class.java) {
            heatData.dispCenter?.let {
                this.center = it.pointLatLng
            }

            // A reset batch wipes all elements and subscriptions first, so the add list then
            // rebuilds the overlay from scratch.
            if (heatData.isReset) {
                clear()
            }

            // Adds run before deletes and modifies, so an id that is both added and deleted in one
            // batch ends up removed.
            updateAreas(heatData.add)
            removeAreas(heatData.delete)
            refreshAreas(heatData.modify)

            refresh()
        }
    }

    /**
     * Skips ids that are empty, already recorded, or have neither a valid fence nor a valid frame;
     * an area with only a valid label is never created. Polygon and line are added at once, the
     * label through an observable.
     */
    private fun updateAreas(areas: List<Area>?) {
        if (areas.isNullOrEmpty()) return

        for (area in areas) {
            if (TextUtils.isEmpty(area.fenceId)) continue

            // 如果area已存在或区域不合法，则不创建区域
            val id = area.fenceId!!
            if (!this.areas.containsKey(id) && (area.isFenceValid || area.isFrameValid)) {

                val polygon: Polygon? = buildPolygonOptions(area)?.let {
                    map.addPolygon(id + "_polygon_mix", it)
                }

                val line: Line? = buildLineOptions(area)?.let {
                    map.addLine(id + "_line_mix", it)
                }

                // Disposing the earlier subscription stops a stale label callback from overwriting
                // this id's entry.
                disposables[id]?.dispose()
                // When the label observable comes from Observable.just the callback runs during
                // subscribe, so the entry exists immediately. An area with an invalid label yields
                // options without an icon, which records a null label.
                val disposable: Disposable = buildLabelOptions(area).subscribe(Consumer {
                    val label: Marker? = it.icon?.run {
                        map.addMarker(id + "_label_mix", it)
                    }
                    // The entry is recorded only when the label observable emits or fails, so an
                    // id added in this batch may not yet be in areas when removeAreas and
                    // refreshAreas run.
                    this@HeatPolygonController.areas[id] = AreaEntry(polygon, line, label)
                }, Consumer {
                    // A failed label still records the polygon and line, so they can be refreshed
                    // and removed like any other area.
                    MarkerErrorHandler.accept(it)
                    this@HeatPolygonController.areas[id] = AreaEntry(polygon, line, null)
                })

                disposables[id] = disposable
            }
        }
    }

    /**
     * Recorded ids lose all three elements. An id whose label subscription is still live was never
     * recorded, so only its polygon and line, which were already added, are removed.
     */
    private fun removeAreas(delete: List<String>?) {
        if (delete.isNullOrEmpty()) return

        for (id in delete) {
            if (TextUtils.isEmpty(id)) continue

            if (areas.containsKey(id)) {
                areas.remove(id)

                map.remove(id + "_polygon_mix")
                map.remove(id + "_line_mix")
                map.remove(id + "_label_mix")
            } else if (disposables[id]?.isDisposed == false) {
                map.remove(id + "_polygon_mix")
                map.remove(id + "_line_mix")
            }
            disposables[id]?.dispose()
        }
    }

    /**
     * Only recorded ids are updated; the label marker is kept and only its icon is replaced, while
     * the polygon and line may be rebuilt.
     */
    private fun refreshAreas(modify: List<Area>?) {
        if (modify.isNullOrEmpty()) return

        for (area in modify) {
            if (TextUtils.isEmpty(area.fenceId)) continue

            val id = area.fenceId!!

            // 如果area不存在则不响应更新
            if (!areas.containsKey(id)) continue

            // 获取老对象
            val areaEntry: AreaEntry? = areas[id]

            // 老对象区域刷新
            areaEntry?.polygon?.run {
                val old = options ?: return@run
                // Without hexagon points the same options object comes back after being recolored
                // in place, so the else branch only pushes the fill color. With points, new
                // options are compared by equals and, if they differ, the element is removed and
                // re-added under the same key.
                val updatedPolygon = applyPolygonOptions(old, area)
                if (old != updatedPolygon) { // 坐标或颜色更新，删除重建
                    map.remove(id + "_polygon_mix")
                    val newPolygon = map.addPolygon(id + "_polygon_mix", updatedPolygon)
                    if (newPolygon != null) areaEntry.polygon = newPolygon
                } else { // 透明度更新
                    setFillColor(updatedPolygon.fillColor)
                }
            }

            // 老对象边框刷新
            areaEntry?.line?.run {
                // Outlines whose options are not PolylineOptions2 are left untouched.
                if (options is PolylineOptions2) {
                    val old = options as PolylineOptions2
                    val updatedLine = applyLineOptions(old, area)
                    if (old != updatedLine) { // 坐标或颜色更新，删除重建
                        map.remove(id + "_line_mix")
                        val newLine = map.addLine(id + "_line_mix", updatedLine)
                        if (newLine != null) areaEntry.line = newLine
                    } else { // 透明度更新
                        setColor(updatedLine.color)
                    }
                }
            }

            // 老对象标注刷新
            areaEntry?.run {
                loadLabelIcon(this.label, area)
            }
        }
    }

    private fun applyPolygonOptions(origin: PolygonOptions, area: Area): PolygonOptions {
        // 如果fenceColor值合法的，则用fenceColor
        val color: Int = if (area.fenceColor != null && area.fenceTrans > 0) {
            ColorUtils.toColorWithAlpha(area.fenceColor, area.fenceTrans)
        } else {
            0
        }

        val opt: PolygonOptions

        // New points replace the whole shape; the stroke stays 0 because the outline is drawn as a
        // separate line.
        if (area.hexagon.isNotEmpty()) { // 六边形区域
            opt = PolygonOptions()
            opt.addAll(area.hexagon)
            if (color != 0) {
                opt.fillColor(color)
            } else {
                opt.fillColor(origin.fillColor)
            }
            opt.strokeColor(0)
            opt.visible(origin.isVisible)
        } else {
            opt = origin
            if (color != 0) {
                opt.fillColor(color)
            }
        }
        return opt
    }

    private fun applyLineOptions(origin: PolylineOptions2, area: Area): PolylineOptions2 {
        // 当边框颜色合法且边框的透明度不为0时，边框透明度取值frameTrans
        val color: Int = if (ColorUtils.isValidColor(area.frameColor) && area.frameTrans > 0) {
            ColorUtils.toColorWithAlpha(area.frameColor, area.frameTrans)
        } else {
            0
        }

        val opt: PolylineOptions2

        if (area.hexagon.isNotEmpty()) { // 六边形区域
            opt = PolylineOptions2()
            opt.addAll(area.hexagon)
            if (color != 0) {
                opt.color(color)
            } else {
                opt.color(origin.color)
            }
            opt.zIndex(0)
            // Width and zIndex match buildLineOptions, so a rebuilt outline looks like a freshly
            // created one.
            opt.width(ScreenUtils.dpToPx(1.5f).toDouble())
            opt.visible(origin.isVisible)
        } else {
            opt = origin
            if (color != 0) {
                opt.color(color)
            }
        }
        return opt
    }

    /**
     * Needs an existing label with options and a valid label spec; exceptions, including a null
     * text for display type 2, are only printed.
     */
    private fun loadLabelIcon(label: Marker?, area: Area) {
        if (label == null || label.options == null) return
        if (!area.isLabelValid) return

        try {
            val heatValueText: String = getHeatValueText(area)
            val textColor: Int = ColorUtils.toColorWithAlpha(area.textColor, area.textTrans)
            val labelColor: Int = ColorUtils.toColorWithAlpha(area.labelColor, area.labelTrans)
            // Disposes any earlier icon load for this id so an older bitmap cannot land after the
            // newer one.
            disposables[area.fenceId!!]?.dispose()
            val disposable: Disposable = createIcon(area, heatValueText, textColor, labelColor)
                    .subscribe(LabelIconBinder(label, area), IconErrorHandler)
            disposables[area.fenceId!!] = disposable
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun refresh() {
        for (entry in areas.entries) {
            entry.value.also {
                it.polygon?.setVisible(isVisible && !isSuspended)
                it.line?.setVisible(isVisible && !isSuspended)
                // Labels additionally require labelsEnabled; polygons and lines depend only on
                // visibility and suspension.
                it.label?.setVisible(isVisible && labelsEnabled && !isSuspended)
            }
        }
    }

    /**
     * Remove all heat overlays.
     */
    override fun clear() {
        for (entry in areas.entries) {
            entry.key.also {
                map.remove(it + "_polygon_mix")
                map.remove(it + "_line_mix")
                map.remove(it + "_label_mix")
            }
        }
        // Ids with a live subscription but no recorded entry still have a polygon and line on the
        // map, so these are removed by key before disposing.
        for (entry in disposables.entries) {
            entry.key.also {
                if (!areas.containsKey(it) && disposables[it]?.isDisposed == false) {
                    map.remove(it + "_polygon_mix")
                    map.remove(it + "_line_mix")
                }
                disposables[it]?.dispose()
            }
        }

        areas.clear()

        // The rendered label bitmaps are dropped, so later labels are rendered again.
        bitmapCache.evictAll() // FIXME 需要去除缓存，否则内存泄露吗？（从未被回收）
    }

    /********************************
     *************  Map element  ***************************/
    private fun buildPolygonOptions(area: Area): PolygonOptions? {
        // Returns null when the fence is invalid; visibility is taken from the current state at
        // creation time.
        if (!area.isFenceValid) return null

        val opt: PolygonOptions = PolygonOptions() // 存在一个点不合法的情况，造成区域长度为0
        opt.addAll(area.hexagon) // 坐标
        if (area.fenceColor != null) {
            opt.fillColor(ColorUtils.toColorWithAlpha(area.fenceColor, area.fenceTrans)) // 填充颜色
        }
        opt.strokeColor(0) // 边框透明度
        opt.visible(isShown())
        return opt
    }

    private fun buildLineOptions(area: Area): PolylineOptions2? {
        // Returns null when the frame is invalid, so an area can have a fill without an outline or
        // the reverse.
        if (!area.isFrameValid) return null

        val opt: PolylineOptions2 = PolylineOptions2()
        opt.addAll(area.hexagon) // 坐标
        if (area.frameColor != null) {
            opt.color(ColorUtils.toColorWithAlpha(area.frameColor, area.frameTrans)) // 边框颜色
        }
        opt.zIndex(0)
        opt.width(ScreenUtils.dpToPx(1.5f).toDouble()) // 边框宽度
        opt.visible(isShown())
        return opt
    }

    private fun buildLabelOptions(area: Area): Observable<MarkerOptions> {
        // Options without an icon make updateAreas record the area with a null label; a
        // synchronous exception while building the icon falls back to the same empty options.
        if (!area.isLabelValid) return Observable.just(MarkerOptions())

        return try {
            // The one options object is filled inside map, so the emitted value carries the icon,
            // center position and current visibility.
            val markerOptions: MarkerOptions = MarkerOptions() // 这里有依赖，需要同步一遍
            createIcon(area, getHeatValueText(area),
                    ColorUtils.toColorWithAlpha(area.textColor, area.textTrans), // TODO 效率低下
                    ColorUtils.toColorWithAlpha(area.labelColor, area.labelTrans))
                    .map { bitmap ->
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .position(area.centerLatLng)
                                .anchor(0.5f, 0.5f)
                                .zIndex(1)
                                .visible(isActive)
                                .draggable(false)
                        markerOptions
                    }
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.just(MarkerOptions())
        }
    }

    private fun getHeatValueText(area: Area): String {
        // Type 2 shows the raw text, type 3 shows heatVal with one decimal plus the multiplier
        // string (1.26 gives "1.3" followed by that string), and any other type gives an empty
        // text, so createIcon falls back to the area's image.
        return when (area.displayType) {
            2 -> area.text!!
            3 -> DecimalFormat("0.0").format(area.heatVal) + map.context.getString(R.string.heat_map_mul) // 倍
            else -> ""
        }
    }

    private fun createIcon(area: Area, text: String, textColor: Int, backgroundColor: Int): Observable<Bitmap> {
        // A blank text loads area.icon and scales it instead of rendering text.
        if (text.isBlank()) { // 文案空加载图片
            return ImageLoader.loadBitmap(context, area.icon)
                    .map(BitmapScaler(area))
        }

        var size: Float = 12f
        // 定制，按照字体大小
        if (area.displayType == 2) {
            try {
                size = (area.displaysize?: "12").toFloat()
            } catch (ignore: Throwable) {
            }
        }

        // Concatenates text, both color ints and the float size, e.g. "Hot" with colors and size
        // 12.0 ends in "12.0", so any change in one of them renders a new bitmap.
        val key = text + textColor + backgroundColor + size

        var bitmap: Bitmap? = bitmapCache.get(key)

        if (bitmap == null) {
            val drawable: GradientDrawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            // A radius far larger than half the view height gives fully rounded ends, a
            // pill-shaped background.
            drawable.cornerRadius = 999f
            AssitHookUtil.setColor(drawable, backgroundColor)

            val view: TextView = TextView(map.context)
            view.text = text
            view.textSize = size // sp
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // TODO 优化，将背景框融入icon内部
            view.setPadding(ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(1f), ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(1f)) // 文字padding
            view.setTextColor(textColor)
            view.setBackgroundDrawable(drawable) // 背景颜色

            bitmap = ImageLoader.captureViewBitmap(view) // 耗时操作

            bitmapCache.put(key, bitmap) // todo rxjava
        }

        return Observable.just(bitmap)
    }

    /**
     * polygon and line are var because refreshAreas may replace them with rebuilt elements; the
     * label marker is only updated in place.
     */
    inner class AreaEntry(var polygon: Polygon?, var line: Line?, val label: Marker?)

    private object MarkerErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        /**
         * Only prints the stack trace; the caller decides what to record after a failure.
         */
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class LabelIconBinder(private val label: Marker, private val area: Area) : Consumer<Bitmap?> {
        @Throws(Exception::class)
        override fun accept(bitmap: Bitmap?) {
            applyIcon(bitmap)
        }

        /**
         * A null bitmap leaves the label unchanged; the position moves only when the area center
         * is a valid coordinate, otherwise the old position stays.
         */
        private fun applyIcon(bitmap: Bitmap?) {
            if (bitmap != null) {
                val options: MarkerOptions = label.options
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                val center = area.centerLatLng
                if (center != null && CoordinateUtils.isValidCoordinate(center.latitude, center.longitude)) {
                    options.position(center)
                }
                label.setOptions(options)
            }
        }
    }

    private object IconErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        /**
         * Failures while reloading a label icon are only printed and the current icon stays.
         */
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class BitmapScaler(private val area: Area) : Function<Bitmap, Bitmap>  {
        @Throws(Exception::class)
        override fun apply(bitmap: Bitmap): Bitmap {
            return scaleBitmap(bitmap)
        }

        /**
         * Scales to a square of displaysize dp (default 36) whatever the aspect ratio: a 72x36
         * bitmap with a 72px target is scaled by 1 and 2 to 72x72. A non-numeric displaysize
         * throws inside map and reaches the error consumer.
         */
        private fun scaleBitmap(bitmap: Bitmap): Bitmap {
            val scale: Float = (area.displaysize?: "36").toFloat()
            val size: Float = ScreenUtils.dpToPx(scale).toFloat()
            val matrix: Matrix = Matrix()
            matrix.postScale(size / bitmap.width, size / bitmap.height);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }

    companion object
}
