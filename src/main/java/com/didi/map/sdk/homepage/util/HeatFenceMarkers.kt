/*
 * Builds the map marker bitmaps for heat fences and styles the text views that go with them.
 * bindTextView hides the view when the text is missing or blank. Otherwise it sets the text at
 * half the given size, picks a font style from the bold and italic flags, and applies the dark or
 * normal colour. createMarker returns an Observable<Bitmap>. It renders an icon-only layout when
 * there is an icon but no text, and a text layout otherwise, which can show an icon too. Each
 * rendered bitmap goes into the caller's LruCache under a key made from every input that changes
 * the image.
 */
package com.didi.map.sdk.homepage.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.map.sdk.homepage.heatmap.heatpolygon.Area
import com.didi.map.sdk.homepage.model.TextInfo2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.Observable
import java.text.DecimalFormat

object HeatFenceMarkers {
    fun bindTextView(
        context: Context,
        textView: GlobalTextView,
        info: TextInfo2?,
        isDark: Boolean
    ) {
        if (info == null || info.text.isNullOrBlank()) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        info.text?.let { textView.text = it }
        // Size is halved; for example, 28 becomes 14.
        textView.setTextSize(info.size / 2f)
        // The bold-and-italic case is tested first so it wins over either flag alone.
        if (info.bold == 1 && info.italic == 1) {
            textView.setFontStyle(160)
        } else if (info.bold == 1) {
            textView.setFontStyle(32)
        } else if (info.italic == 1) {
            textView.setFontStyle(132)
        } else {
            textView.setFontStyle(4)
        }
        if (isDark) {
            // If the chosen colour is null, the view keeps its current text colour.
            info.darkColor?.let { textView.setTextColor(ColorUtils.parseColorOrDefault(it)) }
        } else {
            info.color?.let { textView.setTextColor(ColorUtils.parseColorOrDefault(it)) }
        }
    }

    fun createMarker(area: Area, context: Context, cache: LruCache<String, Bitmap>): Observable<Bitmap> {
        // With no displaysize, 18 dp is used for the icon.
        val iconSize = ScreenUtils.dpToPx((area.displaysize ?: "18").toFloat())
        val textColor = ColorUtils.toColorWithAlpha(area.textColor, area.textTrans)
        val labelColor = ColorUtils.toColorWithAlpha(area.labelColor, area.labelTrans)
        // heatVal joins the key only when text is null, because only then is the heat value drawn.
        // For example, a null text with heatVal 2.5 puts "2.5" into the key.
        val cacheKey = "${area.icon}${area.text}${if (area.text == null) area.heatVal else ""}$textColor$labelColor${area.displaysize}"
        val icon = cache.get(cacheKey)
        // A cache hit returns at once, without inflating a view or loading the icon.
        if (icon != null) return Observable.just(icon)
        // Icon-only path: a non-blank icon with null or blank text.
        if (!area.icon.isNullOrBlank() && area.text.isNullOrBlank()) {
            val markerView =
                View.inflate(context, R.layout.map_icon_fence_heat_marker_icon, null)
            val imageIcon = markerView.findViewById<ImageView>(R.id.icon)
            AssitHookUtil.setColor(markerView.background as GradientDrawable, labelColor)
            imageIcon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
            // Capture and caching happen in the map step, so the bitmap is stored only after the
            // loaded icon is emitted and set on the view.
            return ImageLoader.loadBitmap(context, area.icon).map { bitmap ->
                imageIcon.setImageBitmap(bitmap)
                ImageLoader.captureViewBitmap(markerView).also {
                    cache.put(cacheKey, it)
                }
            }
        }
        val markerView =
            View.inflate(context, R.layout.map_icon_fence_heat_marker_with_text, null)
        val imageIcon = markerView.findViewById<ImageView>(R.id.icon)
        val textView = markerView.findViewById<GlobalTextView>(R.id.text)
        AssitHookUtil.setColor(markerView.background as GradientDrawable, labelColor)
        // Without text, the heat value is shown with one decimal plus the heat_map_mul string; for
        // example, 3 becomes "3.0" followed by that string.
        textView.text = area.text
            ?: DecimalFormat("0.0").format(area.heatVal) + context.getString(R.string.heat_map_mul)
        // Uses the same displaysize number as the icon's dp size, with the same 18 default.
        textView.setTextSize((area.displaysize ?: "18").toFloat())
        textView.setTextColor(textColor)
        if (!area.icon.isNullOrBlank()) {
            imageIcon.visibility = View.VISIBLE
            imageIcon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
            return ImageLoader.loadBitmap(context, area.icon).map { bitmap ->
                imageIcon.setImageBitmap(bitmap)
                ImageLoader.captureViewBitmap(markerView).also {
                    cache.put(cacheKey, it)
                }
            }
        } else {
            // Without an icon, the bitmap is captured right away and wrapped with Observable.just.
            imageIcon.visibility = View.GONE
            return ImageLoader.captureViewBitmap(markerView).also {
                cache.put(cacheKey, it)
            }.let { Observable.just(it) }
        }
    }
}
