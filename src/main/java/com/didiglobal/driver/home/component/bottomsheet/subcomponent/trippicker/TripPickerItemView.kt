/*
 * Renders one card in the home bottom sheet's trip list. It shows a header, an optional
 * recommended order (tag, declaration, price, extra fees and up to three address points) and a tip
 * overlay. Views are looked up once in init, and each is registered with DarkModeManager so colors
 * switch with the theme. onShow parses the item's JSON payload into a BottomSheetResponse2, stores
 * it in tpcInfo, and rebinds only when that value changes. tpcInfo is shared by the click handler
 * and by the exposure, timing and click tracking, which read it through tpcStatus.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent.trippicker

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetPresenter
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse2
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse2.MapPoint
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse2.PriceInfo
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse2.StyledText
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.BottomSheetListener
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.kotlinext.dp
import com.didiglobal.kotlinext.getColorRes
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class TripPickerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), BottomSheetListener {

    /**
     * Arrow text shown while GrabOrderQueryManager reports grabbed orders; it replaces the
     * payload's link text until that state clears.
     */
    private val defaultArrowText = context.getString(R.string.GDriver_long_ZnoA_zaiD)
    private var titleView: GlobalTextView? = null
    private var labelView: GlobalTextView? = null
    private var arrowRightText: GlobalTextView? = null
    /**
     * Link text from the last bound payload, kept so onShow can restore it on later calls once no
     * orders are grabbed.
     */
    private var arrowText: String? = null
    private var dividerView: View? = null

    private var orderTagLayout: LinearLayout? = null
    private var orderTagView: GlobalTextView? = null
    private var declareIconView: ImageView? = null
    private var declareTextView: GlobalTextView? = null
    private var priceInfoLayout: LinearLayout? = null
    private var priceView: GlobalTextView? = null
    private var extraFeeLayout: LinearLayout? = null
    private var point1Icon: ImageView? = null
    private var t1AddrView: GlobalTextView? = null
    private var line1View: View? = null
    private var point2Icon: ImageView? = null
    private var t2AddrView: GlobalTextView? = null
    private var line2View: View? = null
    private var point3Icon: ImageView? = null
    private var t3AddrView: GlobalTextView? = null
    private var addressInfoLayout: RelativeLayout? = null
    private var invalidTipView: GlobalTextView? = null
    /**
     * Last parsed payload; onShow compares each new parse with it to skip redundant rebinding, and
     * null means nothing was parsed or the payload failed to parse.
     */
    private var tpcInfo: BottomSheetResponse2? = null
    private val tpcStatus: String
        get() {
            // The recommend flag wins over the new flag, so a payload with both set to 1 reports
            // "recommend"; any other values, or no payload, give "nothing".
            return if (tpcInfo?.hasRecommendOrder == 1) {
                "recommend"
            } else if (tpcInfo?.hasNewOrder == 1) {
                "new"
            } else {
                "nothing"
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.gd_home_xpopup_v2_trip_picker_item, this)
        // RecyclerView layout params with 12dp side margins and 8dp top and bottom margins, which
        // space the cards inside the list.
        RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            val outMargin = ScreenUtils.dpToPx(12f)
            val outMarginV = ScreenUtils.dpToPx(8f)
            setMargins(outMargin, outMarginV, outMargin, outMarginV)
            layoutParams = this
        }
        // The day background is white with an 18dp corner radius; the PaddedBackground bound
        // further down supplies the dark-mode background.
        background = DrawableUtil.createRoundedDrawable(getColorRes(R.color.white), dpToPx(18f).toFloat())
        ViewElevation.applyElevation(this, 4.dp,
                getColorRes(R.color.gd_home_xpopup_v2_shadow))
        // TextColor takes a single color here, so the day color is whatever the layout set; the
        // same pattern applies to the other TextColor bindings below.
        titleView = findViewById<GlobalTextView>(R.id.trip_picker_item_title)?.apply {
            DarkModeManager.instance.bindAction(this@apply,
                    TextColor(this, getColorRes(R.color.driver_color_common_light_gray)))
        }
        labelView = findViewById(R.id.trip_picker_item_label)
        arrowRightText = findViewById(R.id.trip_picker_item_arrow_right_text)
        dividerView = findViewById<View>(R.id.trip_picker_item_divider)?.apply {
            DarkModeManager.instance.bindAction(this@apply, BackgroundColor(this,
                    getColorRes(R.color.gd_home_xpopup_v2_item_divider_night_color),
                    getColorRes(R.color.gd_home_xpopup_v2_item_divider_color)))
        }
        orderTagLayout = findViewById(R.id.order_tag_ll)
        // The tag background is a 9dp-radius rounded drawable, combined with the text color into
        // one dark-mode action so both switch together.
        orderTagView = findViewById<GlobalTextView>(R.id.order_tag)?.apply {
            val bgDrawable = DrawableUtil.createRoundedDrawable(getColorRes(R.color.driver_color_common_medium_black),
                    ScreenUtils.dpToPx(9f).toFloat())
            DarkModeManager.instance.bindAction(this@apply, DarkModeManager.combine(listOf(
                    TextColor(this, getColorRes(R.color.driver_color_common_light_gray)),
                    PaddedBackground(this, bgDrawable))))
        }
        declareIconView = findViewById(R.id.declare_icon)
        declareTextView = findViewById(R.id.declare_text)
        priceInfoLayout = findViewById(R.id.price_info_ll)
        priceView = findViewById<GlobalTextView>(R.id.price_text)?.apply {
            DarkModeManager.instance.bindAction(this@apply,
                    TextColor(this, getColorRes(R.color.driver_color_common_light_gray)))
        }
        extraFeeLayout = findViewById(R.id.extra_fee_tag_ll)
        point1Icon = findViewById(R.id.trip_picker_item_point1_icon)
        t1AddrView = findViewById<GlobalTextView>(R.id.trip_picker_item_t1_addr)?.apply {
            DarkModeManager.instance.bindAction(this@apply,
                    TextColor(this, getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_night_color)))
        }
        line1View = findViewById(R.id.trip_picker_line1)
        point2Icon = findViewById(R.id.trip_picker_item_point2_icon)
        t2AddrView = findViewById<GlobalTextView>(R.id.trip_picker_item_t2_addr)?.apply {
            DarkModeManager.instance.bindAction(this@apply,
                    TextColor(this, getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_night_color)))
        }
        line2View = findViewById(R.id.trip_picker_line2)
        point3Icon = findViewById(R.id.trip_picker_item_point3_icon)
        t3AddrView = findViewById<GlobalTextView>(R.id.trip_picker_item_t3_addr)?.apply {
            DarkModeManager.instance.bindAction(this@apply,
                    TextColor(this, getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_night_color)))
        }
        // Two separate actions are bound to the tip view, one for its background and one for its
        // text color.
        invalidTipView = findViewById<GlobalTextView>(R.id.order_invalid_tip_layer_mask)?.apply {
            DarkModeManager.instance.bindAction(this, BackgroundColor(this,
                    getColorRes(R.color.gd_home_xpopup_v2_tpc_invalid_tip_bg_night_color),
                    getColorRes(R.color.gd_home_xpopup_v2_tpc_invalid_tip_bg_color)))
            DarkModeManager.instance.bindAction(this, TextColor(this,
                    getColorRes(R.color.gd_home_xpopup_v2_tpc_invalid_tip_text_night_color)))
        }

        // Dark-mode card background with a 24dp radius, against the 18dp radius of the day
        // background set above.
        val bgDrawable = DrawableUtil.createRoundedDrawable(getColorRes(R.color.driver_color_common_bold_black),
                ScreenUtils.dpToPx(24f).toFloat())
        DarkModeManager.instance.bindAction(this, PaddedBackground(this, bgDrawable))

        // The address colors live in spans rather than in the TextView color, so this action
        // rewrites the title span of all three address views when the theme flips. apply uses the
        // night color and revert uses the day color.
        addressInfoLayout = findViewById<RelativeLayout?>(R.id.address_info)?.apply {
            DarkModeManager.instance.bindAction(this@apply, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    applyAddressColor(t1AddrView, true)
                    applyAddressColor(t2AddrView, true)
                    applyAddressColor(t3AddrView, true)
                }

                override fun revert() {
                    applyAddressColor(t1AddrView, false)
                    applyAddressColor(t2AddrView, false)
                    applyAddressColor(t3AddrView, false)
                }
            })
        }

        // The parameters are supplied as lambdas, so each call builds the map from tpcInfo as it
        // is at that moment, not as it was at construction.
        HomeOmegaUtil.trackDrawerRecTripsExposure(this) {
            exposureParams()
        }
        HomeOmegaUtil.trackDrawerRecTripsTime(this) {
            timeParams()
        }
    }

    /**
     * Builds the same map as timeParams: the bottom sheet's current state name plus the
     * recommend/new/nothing status.
     */
    private fun exposureParams(): MutableMap<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("status", BottomSheetPresenter.currentStateName())
            put("type", tpcStatus)
        }
    }

    private fun timeParams(): MutableMap<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("status", BottomSheetPresenter.currentStateName())
            put("type", tpcStatus)
        }
    }

    /**
     * Runs every time the item is shown. The tip overlay and the arrow text are refreshed before
     * the equality check, so they update even when the payload is unchanged.
     */
    override fun onShow(content: BottomSheetResponse.BottomSheetData?, payload: BottomSheetResponse.BottomSheetItem?) {
        content?.extraInfo?.takeIf { it.isNotEmpty() }?.let {
            invalidTipView?.visibility = View.VISIBLE
            invalidTipView?.text = it
        } ?: let {
            invalidTipView?.visibility = View.GONE
        }

        // This uses arrowText from the previous bind; on the very first show it may be null until
        // the payload below sets it.
        arrowRightText?.text = if (hasGrabbedOrders()) defaultArrowText else arrowText

        // A malformed itemData string yields null instead of throwing, so a bad payload never
        // crashes the list.
        val tpc = payload?.let {
            try {
                GsonUtils.INSTANCE.fromJson(payload.itemData, BottomSheetResponse2::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // Uses the payload type's equals. If both values are null it returns early, and if a null
        // replaces a stored payload, tpcInfo is cleared but the views keep showing the old
        // content.
        if (tpc == tpcInfo) {
            return
        }
        tpcInfo = tpc
        if (tpc != null) {
            titleView?.text = tpc.header?.title
            labelView?.visibility = if (tpc.hasNewOrder == 1) View.VISIBLE else View.GONE
            arrowText = tpc.header?.linkText
            // Sets the arrow text again because arrowText has just changed, still deferring to
            // defaultArrowText while orders are grabbed.
            if (!hasGrabbedOrders()) {
                arrowRightText?.text = arrowText
            }
            // The listener captures this parse's tpc, so a click always acts on the payload that
            // was last bound.
            setOnClickListener {
                onItemClick(tpc, it)
            }
            // Without recommendOrderInfo, the tag, declaration, price, fee and address views keep
            // whatever they showed before.
            tpc.recommendOrderInfo?.let {
                it.orderTag?.takeIf { txt -> txt.isNotEmpty() }?.let { text ->
                    orderTagView?.apply {
                        this.text = text
                        visibility = View.VISIBLE
                    }
                } ?: let {
                    orderTagView?.visibility = View.GONE
                }

                // No background view is passed, so the declaration only gets its icon and text
                // color.
                this.bindStyledText(it.declareInfo, declareIconView, declareTextView, null)
                bindPriceInfo(it.priceInfo)
                bindExtraFees(it.extraFeeList)
                it.mapInfo?.mapPoints?.let { mapPoints ->
                    bindMapPoints(mapPoints)
                }
            }

            // These sections are shown only when hasRecommendOrder is exactly 1, whether or not
            // recommendOrderInfo was present.
            val visible = if (tpc.hasRecommendOrder == 1) View.VISIBLE else View.GONE
            dividerView?.visibility = visible
            orderTagLayout?.visibility = visible
            priceInfoLayout?.visibility = visible
            addressInfoLayout?.visibility = visible
        }
    }

    override fun onDismiss() {
    }

    /**
     * Navigates through DRouter when routerUrl is non-empty; otherwise it logs an event carrying
     * the recommended order id. The click is tracked in both cases.
     */
    private fun onItemClick(tpc: BottomSheetResponse2, view: View) {
        tpc.routerUrl?.takeIf { it.isNotEmpty() }?.let {
            DRouter.build(it).start()
        } ?: let {
            ReporterFactory.createDefault().logEventWithParams("2023首页改版", "选单卡跳转链接为空",
                    mutableMapOf<String, Any?>().apply {
                        put("tpc_oid", tpc.recommendOrderInfo?.orderId)
                    })
        }
        HomeOmegaUtil.trackDrawerRecTripsClick(tpcStatus)
    }

    /**
     * Shared binder for a StyledText. Each of the three views may be null and is then skipped,
     * which lets the declaration binding omit a background and the fee items include one.
     */
    private fun bindStyledText(item: StyledText?, iconView: ImageView?, textView: GlobalTextView?, bgView: View?) {
        iconView?.let {
            val icon = item?.lightStyle?.icon
            // The icon is shown only when the light-style URL is non-empty. A dark-mode image swap
            // is added only when a night URL also exists.
            if (!icon.isNullOrEmpty()) {
                iconView.visibility = View.VISIBLE
                ImageLoader.loadImage(context, iconView, icon)
                item?.nightStyle?.icon?.takeIf { it.isNotEmpty() }?.let { nightIcon ->
                    DarkModeManager.instance.bindAction(iconView, ImageViewTarget(iconView, icon, nightIcon))
                }
            } else {
                iconView.visibility = View.GONE
            }
        }
        textView?.let {
            textView.text = item?.text
            // The light foreground color is applied only if present. The night color is bound only
            // inside that branch, so a night color without a light one is ignored.
            item?.lightStyle?.fgColor?.takeIf { it.isNotEmpty() }?.let { fgColor ->
                TextUtil.setTextColorFromString(textView, fgColor)
                item.nightStyle?.fgColor?.takeIf { it.isNotEmpty() }?.let { nightFgColor ->
                    DarkModeManager.instance.bindAction(textView, TextCallback(textView, nightFgColor, fgColor))
                }
            }
        }
        if (bgView != null) {
            // The background drawable, with an 18dp radius, is built from the color string. When
            // the builder returns null, no background is set and no night background is bound.
            item?.lightStyle?.bgColor?.takeIf { it.isNotEmpty() }?.let { bgColor ->
                DrawableUtil.createRoundedDrawableFromColor(bgColor, ScreenUtils.dpToPx(18f).toFloat())?.let { bg ->
                    bgView.background = bg
                    item?.nightStyle?.bgColor?.takeIf { it.isNotEmpty() }?.let { nightBgColor ->
                        DrawableUtil.createRoundedDrawableFromColor(nightBgColor, ScreenUtils.dpToPx(18f).toFloat())?.let { nightBg ->
                            DarkModeManager.instance.bindAction(bgView, PaddedBackground(bgView, nightBg))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows only the title of totalIncome; a null priceInfo or missing title clears the text.
     */
    private fun bindPriceInfo(priceInfo: PriceInfo?) {
        priceView?.text = priceInfo?.totalIncome?.title
    }

    /**
     * Rebuilds the fee row on each bind: existing children are removed, then one inflated item is
     * added per fee. A null or empty list leaves the row empty.
     */
    private fun bindExtraFees(feeList: ArrayList<StyledText>?) {
        extraFeeLayout?.let { ffl ->
            if (ffl.childCount > 0) {
                ffl.removeAllViews()
            }
        }
        feeList?.forEach { fee ->
            val item = View.inflate(context, R.layout.gd_home_xpopupv2_extra_fee_item, null)
            // The inflated item itself is passed as the background view, so each fee chip gets its
            // own rounded background.
            bindStyledText(fee, item.findViewById(R.id.extra_fee_icon), item.findViewById(R.id.extra_fee_text), item)
            // 3dp horizontal and 1dp vertical padding inside each chip; the 3dp also serves as the
            // left margin between chips.
            val paddingH = ScreenUtils.dpToPx(3f)
            val paddingV = ScreenUtils.dpToPx(1f)
            (item as? LinearLayout)?.apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(paddingH, paddingV, paddingH, paddingV)
            }
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(paddingH, 0, 0, 0)
                item.layoutParams = this
            }
            extraFeeLayout?.addView(item)
        }
    }

    private fun bindMapPoints(points: List<MapPoint>) {
        points.getOrNull(0)?.let {
            point1Icon?.visibility = View.VISIBLE
            t1AddrView?.visibility = View.VISIBLE
            bindMapPoint(t1AddrView, point1Icon, it)
        } ?: let {
            point1Icon?.visibility = View.GONE
            t1AddrView?.visibility = View.GONE
            point1Icon?.visibility = View.GONE
        }
        points.getOrNull(1)?.let {
            point2Icon?.visibility = View.VISIBLE
            t2AddrView?.visibility = View.VISIBLE
            line1View?.visibility = View.VISIBLE
            bindMapPoint(t2AddrView, point2Icon, it)
        } ?: let {
            point2Icon?.visibility = View.GONE
            t2AddrView?.visibility = View.GONE
            line1View?.visibility = View.GONE
        }
        points.getOrNull(2)?.let {
            point3Icon?.visibility = View.VISIBLE
            t3AddrView?.visibility = View.VISIBLE
            line2View?.visibility = View.VISIBLE
            bindMapPoint(t3AddrView, point3Icon, it)
        } ?: let {
            point3Icon?.visibility = View.GONE
            t3AddrView?.visibility = View.GONE
            line2View?.visibility = View.GONE
        }
    }

    private fun bindMapPoint(textView: GlobalTextView?, iconView: ImageView?, point: MapPoint) {
        iconView?.let {
            // A missing light icon URL leaves whatever image the view already had; it does not
            // hide the icon.
            point.iconUrlLight?.takeIf { it.isNotEmpty() }?.let { icon ->
                ImageLoader.loadImage(context, iconView, icon)
                point.iconUrlDark?.takeIf { it.isNotEmpty() }?.let { nightIcon ->
                    DarkModeManager.instance.bindAction(iconView, ImageViewTarget(iconView, icon, nightIcon))
                }
            }
        }
        // A blank title becomes empty. A non-blank description gets a leading space, so title "A"
        // and description "B" give "A B", and a blank title with description "B" gives " B".
        val titleStr = if (TextUtil.isBlank(point.addressTitle)) "" else point.addressTitle ?: ""
        val descStr = point.addressDesc.let { if (TextUtil.isBlank(it)) "" else " $it" }
        val addrStr = titleStr + descStr
        SpannableString(addrStr).apply {
            if (!TextUtil.isBlank(titleStr)) {
                // The title color is picked from the current theme at bind time. Later theme
                // changes are handled by applyAddressColor through the tag set below.
                val fgColorSpan = if (DarkModeManager.instance.isDarkMode()) {
                    ForegroundColorSpan(getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_edta_night_color))
                } else {
                    ForegroundColorSpan(getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_edta_color))
                }
                try {
                    // Both spans cover only the title, so in "A B" only [0,1) is colored and
                    // bolded.
                    setSpan(fgColorSpan, 0, titleStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, titleStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                    ReporterFactory.createDefault().logEventWithParams("2023首页改版",
                            "选单卡地址文本加粗异常", mutableMapOf<String, Any?>().apply {
                        put("exception_simple_trace", e.toString())
                    })
                }
            }
            // dangerIcon is checked only for being non-blank. The drawn icon is always the bundled
            // risk drawable, scaled to 16dp.
            if (!(TextUtil.isBlank(addrStr) || TextUtil.isBlank(point.dangerIcon))) {
                val dangerIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_trip_picker_point_risk, null)
                dangerIcon?.let {
                    val iconSize = ScreenUtils.dpToPx(16f)
                    dangerIcon.setBounds(0, 0, iconSize, iconSize)
                    // Center alignment is used only above Android Q; Q and earlier use baseline
                    // alignment.
                    val dangerIconSpan = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                        ImageSpan(dangerIcon, DynamicDrawableSpan.ALIGN_CENTER)
                    else
                        ImageSpan(dangerIcon, DynamicDrawableSpan.ALIGN_BASELINE)
                    val lastIndex = length
                    // the icon takes the place of the last character
                    try {
                        // addrStr is non-blank at this point, so length is at least 1 and the
                        // range [length-1, length) is valid.
                        setSpan(dangerIconSpan, lastIndex - 1, lastIndex,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                        ReporterFactory.createDefault().logEventWithParams("2023首页改版",
                                "选单卡地址文本图标异常", mutableMapOf<String, Any?>().apply {
                            put("exception_simple_trace", e.toString())
                        })
                    }
                }
            }
            textView?.let { view ->
                view.setText(this, TextView.BufferType.SPANNABLE)
                view.setText(this)
                // the title length, used by applyAddressColor to recolor the title
                view.tag = titleStr.length
            }
        }
    }

    /**
     * Removes every foreground color span and re-adds one over the first tag characters in the
     * theme's color. It acts only when the text is a SpannableString and the tag holds a positive
     * Int, so addresses with a blank title are left alone.
     */
    private fun applyAddressColor(textView: GlobalTextView?, isNight: Boolean) {
        try {
            (textView?.text as? SpannableString)?.let { ss ->
                (textView.tag as? Int)?.takeIf { it > 0 }?.let { length ->
                    ss.getSpans(0, ss.length, ForegroundColorSpan::class.java).forEach {
                        ss.removeSpan(it)
                    }
                    ss.setSpan(if (isNight)
                        ForegroundColorSpan(getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_edta_night_color))
                    else
                        ForegroundColorSpan(getColorRes(R.color.gd_home_xpopup_v2_tpc_addr_edta_color)),
                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (e: Exception) {
            ReporterFactory.createDefault().logEventWithParams("2023首页改版",
                    "选单卡地址文本更新异常", mutableMapOf<String, Any?>().apply {
                put("exception_simple_trace", e.toString())
            })
        }
    }

    /**
     * Any positive order status counts as having grabbed orders.
     */
    private fun hasGrabbedOrders() = GrabOrderQueryManager.orderStatus > 0

    /**
     * Dark-mode action for text colors given as strings: apply sets the night color and revert
     * restores the day color.
     */
    private class TextCallback(
            val textView: GlobalTextView,
            val nightFgColor: String,
            val fgColor: String
    ) : DarkModeManager.ViewAction() {
        override fun apply() {
            TextUtil.setTextColorFromString(textView, nightFgColor)
        }

        override fun revert() {
            TextUtil.setTextColorFromString(textView, fgColor)
        }
    }
}
