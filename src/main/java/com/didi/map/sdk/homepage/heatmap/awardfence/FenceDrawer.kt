/*
 * Renders the map marker bitmap for an award fence by filling a marker layout and drawing it into
 * an image. createMarkerBitmap gets its view from getFenceView, which reuses the view stored in
 * bitmapCache for the areaId unless the fence is invalid, uncached or hasStateChanged reports a
 * change. Once ImageLoader delivers the icon, the view gets the title, day or night resources and
 * the text from createFenceMarker, then is measured, laid out and captured. FenceMarkerViewHolder,
 * kept in the view's tag, holds the child views so a reused view skips the lookups.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import io.reactivex.Observable

class FenceDrawer constructor(context: Context, map: DidiMap2) : AwardFenceOverlay(context, map) {
    private val context: Context = context
    private val map: DidiMap2 = map
    override fun createMarkerBitmap(
        fence: FenceInfo2,
        ring: Int
    ): Observable<Bitmap> {
        // The cast holds because getFenceView sets this tag on every view it inflates and caches.
        val view = getFenceView(fence)
        val viewHolder = (view.tag as FenceMarkerViewHolder)
        // Any ring other than 1 resets the scale, which matters because a cached view keeps the
        // scale from its last use.
        if (ring == 1) {
            viewHolder.bubbleView!!.scaleX = 1.08f
            viewHolder.bubbleView!!.scaleY = 1.08f
        } else {
            viewHolder.bubbleView!!.scaleX = 1f
            viewHolder.bubbleView!!.scaleY = 1f
        }
        // The views are filled in doOnNext so the capture in map sees the finished layout. Every
        // emitted bitmap redraws the same view and reapplies night or day resources, so a reused
        // view follows the current mode.
        return ImageLoader.loadBitmap(context, fence.awardInfo?.icon).doOnNext { bitmap ->
            viewHolder.iconView!!.setImageBitmap(bitmap)
            viewHolder.titleView!!.text = fence.awardInfo?.title
            if (fence.fenceStyle != null) {
                // Color.parseColor throws if bubbleColor is not a color string it accepts.
                viewHolder.titleView!!.setTextColor(Color.parseColor(fence.fenceStyle!!.bubbleColor))
            }
            onFenceStateChanged(viewHolder)
            val markerText = createFenceMarker(fence)
            // GONE removes the time row from measurement, so the captured marker has no blank
            // line.
            if (markerText.isNotEmpty()) {
                viewHolder.timeView!!.visibility = View.VISIBLE
                viewHolder.timeView!!.text = markerText
            } else {
                viewHolder.timeView!!.visibility = View.GONE
            }
        }.map { AwardFenceUtil.captureViewBitmap(AwardFenceUtil.measureAndLayout(view)) }
    }

    /**
     * fenceStates holds a state code and a number. Codes 1 and 3 format the number into
     * award_prepare or award_ending and color from its first occurrence in the text to the end.
     * Code 2 gives award_going. Other codes, or a number of zero or below for 1 or 3, give an
     * empty string. A null areaId throws. Example: (3, 10) yields award_ending with "10" and the
     * rest colored.
     */
    fun createFenceMarker(info: FenceInfo2): CharSequence {
        fenceStates[info.areaId!!]?.let {
            return when (it.first) {
                1 -> {
                    (if (it.second <= 0) String() else {
                        SpannableString(context.getString(R.string.award_prepare, "${it.second}")).apply {
                            setSpan(ForegroundColorSpan(Color.parseColor("#FF7226")),
                                toString().indexOf("${it.second}"),
                                length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    })
                }
                2 -> {
                    context.getString(R.string.award_going)
                }
                3 -> {
                    (if (it.second <= 0) String() else {
                        SpannableString(context.getString(R.string.award_ending, "${it.second}")).apply {
                            setSpan(ForegroundColorSpan(Color.parseColor("#FF7226")),
                                toString().indexOf("${it.second}"),
                                length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    })
                }
                else -> { String() }
            }
        }
        // Reached only when fenceStates has no entry for the area.
        return String()
    }

    /**
     * NightModeChecker is consulted on every call, so the backgrounds, arrows and time text color
     * match the mode at render time.
     */
    private fun onFenceStateChanged(viewHolder: FenceMarkerViewHolder) {
        if (NightModeChecker.isNightMode(context)) {
            viewHolder.bgView!!.setBackgroundResource(R.drawable.main_award_icon_bg_night)
            viewHolder.arrowView!!.setBackgroundResource(R.drawable.global_homepage_award_arrow_night)
            viewHolder.bottomArrowView!!.setImageResource(R.drawable.award_fence_icon_triangle_night)
            viewHolder.timeView!!.setTextColor(Color.WHITE)
        } else {
            viewHolder.bgView!!.setBackgroundResource(R.drawable.main_award_icon_bg)
            viewHolder.arrowView!!.setBackgroundResource(R.drawable.icon_home_tip_arrow_grey)
            viewHolder.bottomArrowView!!.setImageResource(R.drawable.award_fence_icon_triangle)
            viewHolder.timeView!!.setTextColor(Color.GRAY)
        }
    }

    private fun getFenceView(fence: FenceInfo2): View {
        // hasStateChanged is called on every call, before the cache check.
        val stateChanged = hasStateChanged(fence)
        // An invalid fence is never served from the cache; the new view replaces any cached one
        // for that areaId.
        if (!fence.isValid() || bitmapCache[fence.areaId] == null || stateChanged) {
            val view = View.inflate(context, R.layout.main_award_icon_layout, null)
            val fenceMarkerViewHolder = FenceMarkerViewHolder()
            fenceMarkerViewHolder.bubbleView = view.findViewById(R.id.award_bubble_inner)
            fenceMarkerViewHolder.iconView = view.findViewById(R.id.award_icon_img)
            fenceMarkerViewHolder.titleView = view.findViewById(R.id.award_icon_txt)
            fenceMarkerViewHolder.timeView = view.findViewById(R.id.award_icon_time)
            fenceMarkerViewHolder.bgView = view.findViewById(R.id.award_icon_bg)
            fenceMarkerViewHolder.arrowView = view.findViewById(R.id.right_arrow)
            fenceMarkerViewHolder.bottomArrowView = view.findViewById(R.id.bottom_arrow)
            view.tag = fenceMarkerViewHolder
            bitmapCache.put(fence.areaId, view)
            return view
        }
        // Non-null because the branch above handles a missing entry.
        return bitmapCache[fence.areaId]!!
    }

    /**
     * Filled right after inflation; the !! uses throw if the layout lacks any looked-up id.
     */
    private inner class FenceMarkerViewHolder {
        var bubbleView: View? = null
        var iconView: ImageView? = null
        var titleView: TextView? = null
        var timeView: TextView? = null
        var bgView: View? = null
        var arrowView: View? = null
        var bottomArrowView: ImageView? = null
    }
}
