/*
 * Turns one fence's bubble style and time state into a map marker image. createMarkerBitmap asks
 * createFenceIconView for a view and captures it as a bitmap. createFenceIconView reuses the view
 * kept in bitmapCache under the area id when it can; otherwise it inflates a new layout, fills in
 * icons, title and content, and tints it for day or night. createFenceMarker builds the content
 * text from the state pair kept in fenceStates for the area, putting the minute count into a
 * template.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.HeatFenceMarkers
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.ui.text.GlobalTextView
import io.reactivex.Observable

/**
 * 控制奖励围栏iconview的生成逻辑
 */
class AwardFenceIconFactory(context: Context, map: DidiMap2) :
        AwardFenceOverlay(context, map) {

    private val context: Context = context
    private val map: DidiMap2 = map

    /**
     * The capture happens when this method is called, not on subscription, because Observable.just
     * wraps a bitmap that already exists.
     */
    override fun createMarkerBitmap(fenceInfo: FenceInfo2, zoomLevel: Int):
            Observable<Bitmap> {
        return Observable.just(ImageLoader.captureViewBitmap(createFenceIconView(fenceInfo)))
    }

    /**
     * 根据围栏状态生成气泡内容文案
     */
    fun createFenceMarker(fenceInfo: FenceInfo2): CharSequence {

        // With no configured content text the result is empty whatever the state; areaId must be
        // non-null, or the lookup below throws.
        val text = fenceInfo.fenceStyle?.bubbleInfo?.content?.text ?: return ""

        val state = fenceStates[fenceInfo.areaId!!]

        if (state != null) {
            // Matches a placeholder that opens with a brace and closes with two braces, such as
            // {{m}}; each match is replaced by the minute count, so "Starts in {{m}} min" with
            // state (1, 6) gives "Starts in 6 min".
            val reg = "\\{[^}]*\\}\\}"
            val regex = Regex(reg)
            // State 1 uses prepareText and state 3 uses endText, each only when the count is
            // positive, and that text must then be set or the !! throws; state 2 returns the plain
            // text, and anything else falls through to "".
            when (state.first) {
                1 ->
                    if (state.second > 0) {
                        val startName = regex.replace(fenceInfo.fenceStyle!!.bubbleInfo!!.content!!.prepareText!!, state.second.toString())
                        return startName
                    }
                2 -> return text
                3 ->
                    if (state.second > 0) {
                        val onGoingName = regex.replace(fenceInfo.fenceStyle!!.bubbleInfo!!.content!!.endText!!, state.second.toString())
                        return onGoingName
                    }
            }
        }

        return ""
    }

    private fun createFenceIconView(fenceInfo: FenceInfo2): View {
        // The cached view is reused only when every check passes; otherwise a fresh view is built
        // and stored in its place at the end.
        var isModify = hasStateChanged(fenceInfo)
        val isValid = fenceInfo.isValid()
        if (isValid &&
                bitmapCache[fenceInfo.areaId] != null &&
                !isModify &&
                fenceInfo.fenceStyle?.bubbleInfo != null &&
                !locked) {
            return bitmapCache[fenceInfo.areaId]!!
        }
        val fenceView = View.inflate(context, R
                .layout.map_icon_reward_dispatch_new, null)
        // From here on, fenceStyle and its bubbleInfo must be present; a fence without them throws
        // instead of falling back.
        val fenceStyle: FenceStyle = fenceInfo.fenceStyle!!
        val bubbleInfo: FenceStyle.BubbleInfo2 = fenceStyle.bubbleInfo!!


        val viewHolder = IconViewHolder()
        viewHolder.markerBgArrow = fenceView.findViewById<ImageView>(R.id.marker_bg_arrow)
        viewHolder.arrowIcon = fenceView.findViewById<ImageView>(R.id.arrow_icon)
        // 气泡背景
        viewHolder.backgroundView = fenceView.findViewById(R.id.v_bg)
        val bgDrawable = viewHolder.backgroundView?.background
        // 气泡icons容器
        viewHolder.iconsLayout = fenceView.findViewById(R.id.icons)
        // 气泡文本：title、content
        viewHolder.titleView = fenceView.findViewById(R.id.tv_title)
        viewHolder.contentView = fenceView.findViewById(R.id.tv_content)

        viewHolder.iconsLayout?.removeAllViews()
        // 根据icon和内容构建布局
        val icons = bubbleInfo.icons
        // icon 可能没有
        if (icons != null && icons.isNotEmpty()) {
            // Adds one text view per configured icon, in list order; a null or empty list leaves
            // the container empty.
            for (icon in icons) {
                val iconView = GlobalTextView(context)
                HeatFenceMarkers.bindTextView(context,
                        iconView,
                        icon, NightModeChecker.isNightMode(context))
                viewHolder.iconsLayout?.addView(iconView)
            }
        }

        // 气泡标题
        if (viewHolder.titleView != null) {
            // The layout's tv_title and tv_content must be GlobalTextView instances, since both
            // are cast to that type for binding.
            HeatFenceMarkers.bindTextView(context, viewHolder.titleView as GlobalTextView, bubbleInfo.title, NightModeChecker.isNightMode(context))
        }
        // 气泡内容
        if (viewHolder.contentView != null) {
            // The computed text is bound through the shared bubble model, then the configured
            // content.text is put back for the next createFenceMarker call.
            val content = bubbleInfo.content
            val originalText = content?.text
            // The right side reads content.text before this assignment replaces it, so the
            // template is still intact when the text is worked out.
            content?.text = createFenceMarker(fenceInfo).toString()
            HeatFenceMarkers.bindTextView(context, viewHolder.contentView as GlobalTextView, content, NightModeChecker.isNightMode(context))
            if (content != null && originalText != null) content.text = originalText
        }

        // 气泡背景、箭头颜色
        viewHolder.arrowIcon?.setColorFilter(Color.parseColor("#999999"))
        // Night mode takes darkColor and day mode takes color, for both the arrow tint and the
        // bubble background; the background is recolored only when it is a GradientDrawable.
        if (NightModeChecker.isNightMode(context)) {
            viewHolder.markerBgArrow?.setColorFilter(ColorUtils.parseColorOrDefault(bubbleInfo.darkColor))
            if (bgDrawable is GradientDrawable) {
                AssitHookUtil.setColor(bgDrawable, ColorUtils.parseColorOrDefault(bubbleInfo.darkColor))
            }
        } else {
            viewHolder.markerBgArrow?.setColorFilter(ColorUtils.parseColorOrDefault(bubbleInfo.color))
            if (bgDrawable is GradientDrawable) {
                AssitHookUtil.setColor(bgDrawable, ColorUtils.parseColorOrDefault(bubbleInfo.color))
            }
        }

        fenceView.tag = viewHolder
        // Storing the view under areaId is what lets the reuse check at the top return this same
        // view on the next call.
        bitmapCache.put(fenceInfo.areaId, fenceView)
        return fenceView
    }

    /**
     * Holds the views looked up in the inflated layout; each one stays null when the layout has no
     * view with that id.
     */
    private inner class IconViewHolder {
        var iconsLayout: LinearLayout? = null
        var titleView: TextView? = null
        var contentView: TextView? = null
        var backgroundView: View? = null
        var arrowIcon: ImageView? = null
        var markerBgArrow: ImageView? = null
    }
}
