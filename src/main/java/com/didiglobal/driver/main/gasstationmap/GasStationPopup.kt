/*
 * Shows a bottom popup card for one gas station over a map and keeps the map's padding in step
 * with it. A caller must call bind first to fill the views from a GasStationEntity and store it as
 * the current station. After that, show can display the card. show measures the card, places it at
 * the bottom of the activity window and, after a delay, enlarges the map's bottom padding by the
 * card's height. update re-measures and resizes a card that is already showing. dismiss hides the
 * card and sets the map padding back to an even margin on all four sides.
 */
package com.didiglobal.driver.main.gasstationmap

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.common.map.DidiMap2
import com.didi.common.map.MapPaddingHelper
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MapPadding
import com.didi.sdk.util.UiThreadHandler
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.component.bottomsheet.entity.ContentInfo
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.map.DMapNavi
import com.didiglobal.driver.core.support.util.ColorUtil
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.driver.main.gasstationmap.analytics.GasStationAnalytics
import com.didiglobal.driver.main.gasstationmap.model.GasStationEntity
import com.didiglobal.driver.ui.dialog.RoundedCornersTransformation
import com.didiglobal.kotlinext.colorRes
import com.didiglobal.kotlinext.dp
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

/**
 * The context must be an Activity for show and update to do anything; the map is the one whose
 * padding is adjusted.
 */
class GasStationPopup(private val context: Context, private val map: DidiMap2) {

    /**
     * Every view field below is looked up once from this inflated layout and reused on each bind,
     * so bind must reset any state a previous station left behind.
     */
    private val contentView: View = View.inflate(context,R.layout.gas_station_map_popup_layout, null)
    private val popupWindow: PopupWindow
    private val detailLayout: View = contentView.findViewById(R.id.gas_station_detail_layout)
    private val iconView: ImageView = contentView.findViewById(R.id.gas_station_icon)
    private val tagOneView: GlobalTextView = contentView.findViewById(R.id.tag_one)
    private val nameView: GlobalTextView = contentView.findViewById(R.id.station_name)
    private val posTagLayout: LinearLayout = contentView.findViewById(R.id.station_pos_tag)
    private val discountUnitView: GlobalTextView = contentView.findViewById(R.id.discount_price_unit)
    private val discountNumView: GlobalTextView = contentView.findViewById(R.id.discount_price_num)
    private val originPriceView: GlobalTextView = contentView.findViewById(R.id.origin_price)
    private val discountInfoLayout: LinearLayout = contentView.findViewById(R.id.discount_info)
    private val detailButton: GlobalTextView = contentView.findViewById(R.id.detail_btn)
    private val naviButton: LinearLayout = contentView.findViewById(R.id.navi_btn)
    private val naviButtonText: GlobalTextView = contentView.findViewById(R.id.navi_btn_text)

    /**
     * Set only by bind; while it is null, show returns without displaying anything.
     */
    private var currentInfo: GasStationEntity? = null

    init {
        // The shadow is applied once here rather than in bind because the detail layout is never
        // replaced.
        ViewElevation.applyElevation(
                detailLayout,
                dp(4).toFloat(),
                colorRes(R.color.gd_home_xpopup_v2_shadow)
        )
        // The height given here is only a starting value; show and update overwrite it with the
        // measured content height.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each call fills every part of the card for one station and replaces the click listeners, so
     * they always act on the most recently bound station.
     */
    fun bind(info: GasStationEntity) {
        this.currentInfo = info

        val transformation = RoundedCornersTransformation(
                context,
                ScreenUtils.dpToPx(5.5f),
                0,
                RoundedCornersTransformation.CornerType.ALL
        )
        ImageLoader.loadTransformedImage(
                context,
                iconView, info.logo, R.drawable.gas_station_logo_default,
                transformation
        )

        nameView.text = info.name

        if(info.markerTag.isNullOrEmpty()) {
            tagOneView.visibility = View.GONE
        } else {
            tagOneView.visibility = View.VISIBLE
            tagOneView.text = info.markerTag
        }

        // The tag row is cleared only when the new tags are not empty; when they are empty the old
        // views stay but the row is hidden.
        val tags = info.tags
        if(!tags.isNullOrEmpty()) {
            posTagLayout.visibility = View.VISIBLE
            posTagLayout.removeAllViews()
            var width = 0
            // Usable width for tags is the screen width minus 90dp for the rest of the row.
            val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 90f)

            // Add tags in one line until the available width is used up
            for(item in tags) {
                val newView = GlobalTextView(context)
                newView.maxLines = 1
                newView.gravity = Gravity.CENTER_VERTICAL
                bindTag(context, newView, item)

                // The running total counts each tag's measured width plus its 8dp right margin.
                // For example, with 300px available, tags 120, 100 and 90px wide and a 16px margin
                // give totals of 136, 252 and 368, so the third tag is dropped and the loop stops.
                width += (measureWidth(newView) + ScreenUtils.dpToPx(8f))

                if (width <= screenWidth) {
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 0, ScreenUtils.dpToPx(8f), 0)
                    posTagLayout.addView(newView, params)
                } else {
                    break
                }

            }
        } else {
            posTagLayout.visibility = View.GONE
        }

        // Discount rows are rebuilt from scratch on every bind, so a station without a discount
        // list shows no rows.
        discountInfoLayout.removeAllViews()
        info.discountList?.let {
            if(it.isNotEmpty()) {
                for(i in it.indices) {
                    val item = it[i]
                    val layout = LinearLayout(context)

                    val tabView = GlobalTextView(context)
                    val discountColor = context.getColor(R.color.oc_color_FF8040)
                    tabView.setTextColor(discountColor)
                    tabView.textSize = 14f
                    tabView.text = item.discount
                    tabView.setPadding(
                            ScreenUtils.dpToPx(6.3f),
                            ScreenUtils.dpToPx(2f),
                            ScreenUtils.dpToPx(6.3f),
                            ScreenUtils.dpToPx(2f)
                    )
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                    gradientDrawable.setStroke(1, discountColor)
                    gradientDrawable.cornerRadius = ScreenUtils.dpToPx(2f).toFloat()
                    tabView.background = gradientDrawable
                    // The same params object gives both the bordered label and the text beside it
                    // a 6dp right margin.
                    var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 0, ScreenUtils.dpToPx(6f), 0)
                    layout.addView(tabView, params)

                    val contentView = GlobalTextView(context)
                    contentView.text = item.text
                    contentView.setTextColor(context.getColor(R.color.color_text_999999))
                    contentView.textSize = 14f
                    layout.addView(contentView, params)

                    // Each row gets an 8dp bottom gap except the last one, so three discounts get
                    // gaps after the first two only.
                    params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(
                        0,
                        0,
                        0,
                        if(i < (it.size - 1)) ScreenUtils.dpToPx(8f) else 0
                    )
                    discountInfoLayout.addView(layout, params)
                }
            }
        }

        // Price views are reset first so that a station without a usable discount price shows
        // nothing in them.
        var discountPrice = ""
        discountUnitView.text = ""
        discountNumView.text = ""
        originPriceView.visibility = View.GONE
        info.discountPrice?.let {
            if(it.isNotEmpty()) {
                // A price list is used only when it has exactly four entries: index 0 goes to the
                // unit view and index 1 to the number.
                if(it.size == 4) {
                    discountUnitView.text = it[0]
                    discountPrice = it[1]
                    discountNumView.text = discountPrice
                }
            }
        }

        info.originalPrice?.let {
            if(it.isNotEmpty()) {
                if(it.size == 4) {
                    val originPrice = it[1]
                    // The struck-through original price, taken from index 3, appears only when its
                    // index 1 differs from the discount's index 1. If no discount was set, that
                    // comparison is against the empty string, so any non-empty index 1 shows the
                    // original price.
                    if(discountPrice != originPrice) {
                        //中划线
                        originPriceView.paint.flags = originPriceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        originPriceView.text = it[3]
                        originPriceView.visibility = View.VISIBLE
                    } else {
                        originPriceView.visibility = View.GONE
                    }
                }

            }
        }

        detailButton.text = info.detailText

        // Tapping anywhere on the card or on the detail button opens the same detail page.
        contentView.setOnClickListener {
            openDetailWebView(info)
        }
        detailButton.setOnClickListener {
            openDetailWebView(info)
        }

        naviButtonText.text = info.naviDistance
        naviButton.setOnClickListener {
            DMapNavi.startOutNav(
                    RawActivity.getTopActivity() as FragmentActivity,
                    LatLng(info.lat ?: 0.0, info.lng ?: 0.0),
                    info.name, true, ""
            )
            GasStationAnalytics.trackFuelCardNavigateClick(info.stationId ?: 0)
        }
    }

    /**
     * Opens the station's detail URL and records the click, using station id 0 when the id is
     * null.
     */
    private fun openDetailWebView(info: GasStationEntity) {
        WebUtils.openWebView(context, info.detailUrl, false)
        GasStationAnalytics.trackFuelCardDetailsClick(info.stationId ?: 0)
    }

    /**
     * A measure spec of 0 for both sides is UNSPECIFIED with size 0, so this returns the text's
     * natural width on one line.
     */
    fun measureWidth(textView: TextView): Int {
        textView.measure(0, 0)
        return textView.measuredWidth
    }

    /**
     * Returns early when nothing is bound, when the card is already showing, or when the context
     * is not an Activity.
     */
    fun show() {
        currentInfo?.let {
            if(popupWindow.isShowing)
                return

            val activity = context as? Activity
            if(activity != null) {
                val decorView: View = activity.window.decorView
                // Width is capped at the screen width and height is left unbounded, so the
                // measured height is exactly what the bound content needs.
                val parentWidth = View.MeasureSpec.makeMeasureSpec(
                    context.resources.displayMetrics.widthPixels,
                        View.MeasureSpec.AT_MOST
                )
                val parentHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                contentView.measure(parentWidth, parentHeight)
                val contentHeight = contentView.measuredHeight
                popupWindow.height = contentHeight

                // The card is anchored to the bottom of the window's decor view, with the y offset
                // set to the negative content height.
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, -contentHeight)

                // Keep the bottom of the map clear of the popup
                UiThreadHandler.postDelayed({
                    // The card may have been dismissed during the 500ms delay, so the padding is
                    // applied only if it is still showing. With a 600px card and a 60px margin,
                    // the bottom padding becomes 660px.
                    if (popupWindow.isShowing) {
                        val margin = ScreenUtils.dpToPx(20f)
                        applyMapPadding(margin, contentHeight + margin)
                    }
                }, 500L)
            }
        }
    }

    /**
     * Pads the map by the given margin on the left, top and right and by the given value at the
     * bottom, and runs onShowAnimationEnd when done.
     */
    private fun applyMapPadding(margin: Int, bottom: Int) {
        MapPaddingHelper.setPadding(
            map,
            true,
            null,
            MapPadding(
                margin,
                margin,
                margin,
                bottom
            ),
            null,
            { onShowAnimationEnd()}
        )
    }

    /**
     * Intended for a card that is already showing after a new bind: it repeats the measurement
     * from show and resizes the popup to the full screen width and the new height. It does not
     * change the map padding.
     */
    fun update() {
        val activity = context as? Activity
        if(activity != null) {
            val width = context.resources.displayMetrics.widthPixels
            val parentWidth = View.MeasureSpec.makeMeasureSpec(
                width,
                    View.MeasureSpec.AT_MOST
            )
            val parentHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            contentView.measure(parentWidth, parentHeight)
            val contentHeight = contentView.measuredHeight
            popupWindow.height = contentHeight

            popupWindow.update(0 ,-contentHeight, width, contentHeight)
        }
    }

    private fun onShowAnimationEnd() {
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    /**
     * Does nothing when the card is not showing; otherwise it hides the card and sets the map
     * padding back to the same margin on all four sides.
     */
    fun dismiss() {
        if(popupWindow.isShowing) {
            popupWindow.dismiss()
            val margin = ScreenUtils.dpToPx(20f)

            MapPaddingHelper.setPadding(
                map,
                true,
                null,
                MapPadding(
                    margin,
                    margin,
                    margin,
                    margin
                ),
                null,
                { onDismissAnimationEnd()}
            )
        }
    }

    private fun onDismissAnimationEnd() {
    }

    /**
     * A null tag hides the view. Otherwise, text, colour, background and size are each applied
     * only when present, so unset fields keep the view's defaults.
     */
    fun bindTag(context: Context, view: GlobalTextView, info: ContentInfo?) {
        if (info == null) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            val verticalPadding = ScreenUtils.dpToPx(1.5f)
            val horizontalPadding = ScreenUtils.dpToPx(6f)
            view.gravity = Gravity.CENTER
            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            info.text?.let {
                view.text = it
            }
            info.color?.let { color ->
                ColorUtil.parseColor(color)?.let {
                    view.setTextColor(it)
                }
            }
            info.backgroundColor?.let { color ->
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = ScreenUtils.dpToPx(2f).toFloat()
                ColorUtil.parseColor(color)?.let {
                    AssitHookUtil.setColor(drawable, it)
                }
                view.background = drawable
            }
            info.size?.let {
                // The size value is halved, so a size of 24 gives a text size of 12.
                view.textSize = it.toFloat() / 2
            }
            // Font style codes: bold italic, bold, italic, medium, regular
            when {
                info.bold == 1 && info.italic == 1 -> {
                    view.setFontStyle(160)
                }
                info.bold == 1 -> {
                    view.setFontStyle(32)
                }
                info.italic == 1 -> {
                    view.setFontStyle(132)
                }
                info.medium == 1 -> {
                    view.setFontStyle(8)
                }
                else -> {
                    view.setFontStyle(4)
                }
            }
        }
    }

}
