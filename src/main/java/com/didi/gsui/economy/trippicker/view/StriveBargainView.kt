/*
 * Renders the accept area of a trip order card: a main strive button, an optional standalone
 * "other" entry beside it, and a horizontally scrolling row of fixed-width price buttons when the
 * order has bargaining options. bind decides what the main area shows and wires its click, while
 * renderOptionsPublic separately rebuilds the price row inside bargainContainer; neither calls the
 * other. Both accept paths set TripPickerManager.pendingOrderStatus to position + 1, push order
 * status 100 and call requestStrive, differing in price id (0 for the main button) and report
 * code. The other entry instead opens a shared popup through TripPickerPopupManager and may
 * schedule its dismissal, guarded by a counter shared by all instances.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.TripPickerAdapter
import com.didi.gsui.economy.trippicker.config.apollo.TouchReportSwitch
import com.didi.gsui.economy.trippicker.event.PlaceholderModel
import com.didi.gsui.economy.trippicker.item.OrderItemNewViewHolder
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.gsui.economy.trippicker.touch.TouchManagerHelper
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DebounceClickListener
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.core.support.util.ClickUtil
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.toggle.flag.BoolValue
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didi.sdk.util.ThreadUtil
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class StriveBargainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Wraps the main strive button and is hidden entirely when the card has no strive order text.
     */
    private val striveParent: RelativeLayout
    private val striveButton: GlobalButton
    /**
     * Standalone other entry beside the strive button, visible only with threshold info and no
     * bargaining options.
     */
    private val singleOtherLayout: RelativeLayout
    private val singleIcon: ImageView
    /**
     * Holds the scrolling option row built by renderOptionsPublic, which clears and rebuilds it on
     * each call.
     */
    private val bargainContainer: FrameLayout

    init {
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // lookups below search this view's own children.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_strive_bargain, this)

        striveParent = root.findViewById(R.id.strive_parent)
        striveButton = root.findViewById(R.id.strive_btn)
        singleOtherLayout = root.findViewById(R.id.single_other)
        singleIcon = root.findViewById(R.id.single_iv)

        striveButton.setFontStyle(4)
        striveButton.setFontStyle(32)
        striveButton.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
        bargainContainer = root.findViewById(R.id.bargain_container)
    }

    /**
     * Closes whatever the shared TripPickerPopupManager is showing, for any PlaceholderModel
     * event, once this view is registered with an EventBus.
     */
    @Subscribe
    fun handleClose2BargainDialogAction(placeholderModel: PlaceholderModel) {
        TripPickerPopupManager.instance.dismiss();
    }

    /**
     * bindThemeListener runs before the early return, so the theme action is bound even when the
     * strive area ends up hidden.
     */
    fun bind(orderCard: NPullOrdersResponse.OrderCard, rootView: RecyclerView, position: Int) {
        // 绑定主题监听器
        bindThemeListener()

        val strive = orderCard.striveBtn?.strive_order
        if (strive == null || TextUtil.isBlank(strive.btnText)) {
            striveParent.visibility = View.GONE
            return
        }

        striveParent.visibility = View.VISIBLE

        // The !! holds because the check above already returned when strive_order was null.
        striveButton.text = orderCard.striveBtn?.strive_order!!.btnText
        // The 300 ms DebounceClickListener drops repeated taps; the strive request uses price id
        // 0, where option buttons pass their own bargainingPriceId.
        striveButton.setOnClickListener(DebounceClickListener(300L) {
            // The cast assumes the RecyclerView is backed by TripPickerAdapter, whose
            // toDataPosition maps the adapter position for tracking.
            val adapter = rootView.adapter as TripPickerAdapter
            val orderId = orderCard.order_id
            TripPickerTracker.trackTripAcceptClick(
                orderId,
                adapter.toDataPosition(position),
                OrderItemNewViewHolder.recall_id,
                orderCard.status
            )
            // Stores position + 1, so adapter position 2 becomes 3; createOptionButton and
            // onOtherClicked write the same value.
            TripPickerManager.pendingOrderStatus = position + 1
            GrabOrderQueryManager.pushOrderStatus(orderCard.order_id, 100)
            TripPickerManager.requestStrive(orderCard.order_id, 0, null, orderCard.cyborgToken)

            // 有议价选项时上报点击
            val bargainingOptions = orderCard.striveBtn?.bargainingOptions
            // Report code 0 marks a main-button accept; option buttons report 1 and the other
            // entry reports 2.
            if (!bargainingOptions.isNullOrEmpty()) {
                AnalysisReporter2.getInstance().report(
                    orderCard.order_id, "trippicker", 0
                )
            }
        })
        if (TouchReportSwitch.getInstance().isTouchReportEnabled()) {
            striveButton.setOnTouchListener(TouchManagerHelper.getInstance().getTouchListener("claim"))
        }
        // Threshold info with no options shows the standalone other entry; with options it stays
        // hidden because addOptionRow puts its own other button in the row.
        if (!hasThresholdInfo(orderCard) || hasBargainOptions(orderCard)) {
            singleOtherLayout.visibility = GONE
        } else {
            singleOtherLayout.visibility = VISIBLE
            renderOptions(orderCard, position)
        }
    }

    /**
     * Aligns the other entry to the parent's end with a 4 dp gap (start in RTL) and lays the
     * strive button on its start side so both share one line, then styles it and routes its click
     * to onOtherClicked.
     */
    private fun renderOptions(orderCard: NPullOrdersResponse.OrderCard, position: Int) {
        val otherLayoutParam = singleOtherLayout.layoutParams as RelativeLayout.LayoutParams
        val layoutParam = striveButton.layoutParams as RelativeLayout.LayoutParams
        if (ResourceUtils.isRtl()){
            otherLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START)
            otherLayoutParam.marginEnd  = DensityUtils.dp(context, 4f)
            layoutParam.addRule(RelativeLayout.END_OF, R.id.single_other)
        }else {
            otherLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END)
            otherLayoutParam.marginStart = DensityUtils.dp(context, 4f)
            layoutParam.addRule(RelativeLayout.START_OF, R.id.single_other)
        }

        // The modified params are reassigned so the next layout pass applies the new rules and
        // margins.
        singleOtherLayout.layoutParams = otherLayoutParam
        striveButton.layoutParams = layoutParam
        applyOtherStyle(
            singleOtherLayout,
            singleIcon,
            pickByTheme(R.drawable.bg_trip_picker_bargain_item, R.drawable.bg_trip_picker_bargain_item_dark),
            pickByTheme(R.drawable.ic_trip_picker_other_light, R.drawable.ic_trip_picker_other_night)
        )
        singleOtherLayout.setOnClickListener {
            onOtherClicked(orderCard, position)
        }
    }

    /**
     * Widths are in dp. With 246 dp available and 3 options, gaps take 6 * 2 = 12 and each button
     * gets (246 - 12) / 3 = 78. With 308 dp and 5 options, (308 - 24) / 5 = 56 is under 120, so
     * the width becomes (308 - 60) / 3 = 82 and the row scrolls horizontally.
     */
    fun renderOptionsPublic(orderCard: NPullOrdersResponse.OrderCard, position: Int) {
        val hasBargainOptions = hasBargainOptions(orderCard)
        if (!hasBargainOptions) {
            bargainContainer.visibility = GONE
            return
        }
        bargainContainer.visibility = VISIBLE
        bargainContainer.removeAllViews()
        // Dereferenced without ?. because hasBargainOptions has just confirmed the list is
        // non-null and not empty.
        val itemCount = orderCard.striveBtn.bargainingOptions.size
        val hasThresholdInfo = hasThresholdInfo(orderCard)
        val appWindowWidth = computeWindowWidth(hasThresholdInfo, itemCount)
        DriverLogger.getInstance().d3("StriveBargainView >>", "appWindowWidth : $appWindowWidth")
        // One 6 dp gap between neighbours, matching the 6 dp marginStart that createOptionButton
        // gives every button but the first.
        val itemSpace = 6 * (itemCount - 1)
        var equallyDivided = (appWindowWidth - itemSpace) / itemCount
        DriverLogger.getInstance().d3("StriveBargainView >>", "equallyDividedButtonWidth : $equallyDivided")

        if (itemCount > 3 && equallyDivided < 120) {
            // 一行放不下时按 3 个 item 计算宽度
            equallyDivided = (appWindowWidth - 60) / 3
        }
        // 限制宽度在 60 到 500 之间
        val eqWidth = 500.coerceAtMost(60.coerceAtLeast(equallyDivided))
        addOptionRow(itemCount, eqWidth, position, orderCard, hasThresholdInfo)
    }

    /**
     * Usable row width in dp: screen width minus 52 dp, and, when the other button shares the row
     * with at most 3 options, also minus its 56 dp width and 6 dp margin. At density 3 on a 1080
     * px screen that is 1080 - 156 - 168 - 18 = 738 px, which pxToDp turns into 246 dp.
     */
    private fun computeWindowWidth(hasThresholdInfo: Boolean, itemCount: Int): Int =
        if (hasThresholdInfo && itemCount <= 3) {
            ScreenUtils.pxToDp((
                ScreenUtils.getScreenWidth() - DensityUtils.dp(
                    context,
                    52f
                ) - DensityUtils.dp(context, 56f) - DensityUtils.dp(
                    context,
                    6f
                )
            ).toFloat())
        } else {
            ScreenUtils.pxToDp((
                ScreenUtils.getScreenWidth() - DensityUtils.dp(
                    context,
                    52f
                )
            ).toFloat())
        }

    /**
     * Builds one horizontal LinearLayout inside a HorizontalScrollView with its scrollbar hidden,
     * so a row wider than the container scrolls instead of wrapping.
     */
    private fun addOptionRow(
        itemCount: Int,
        eqWidth: Int,
        position: Int,
        orderCard: NPullOrdersResponse.OrderCard,
        hasThresholdInfo: Boolean
    ) {
        val scrollView = HorizontalScrollView(context)
        scrollView.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        scrollView.isHorizontalScrollBarEnabled = false
        val rowLayout = LinearLayout(context)
        rowLayout.isBaselineAligned = false
        rowLayout.orientation = LinearLayout.HORIZONTAL
        rowLayout.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        scrollView.addView(rowLayout)
        // In RTL the other button is added before the options, otherwise after them; only index 0
        // is passed as first and so gets no leading margin.
        if (ResourceUtils.isRtl()) {
            if (hasThresholdInfo) {
                rowLayout.addView(createOtherButton(orderCard, position))
            }
            for (index in 0 until itemCount) {
                rowLayout.addView(
                    createOptionButton(
                        orderCard,
                        index,
                        eqWidth.toFloat(),
                        index == 0,
                        position
                    )
                )
            }
        } else {
            for (index in 0 until itemCount) {
                rowLayout.addView(
                    createOptionButton(
                        orderCard,
                        index,
                        eqWidth.toFloat(),
                        index == 0,
                        position
                    )
                )
            }
            if (hasThresholdInfo) {
                rowLayout.addView(createOtherButton(orderCard, position))
            }
        }
        bargainContainer.addView(scrollView)
    }

    /**
     * True when striveBtn and its bargainingOptions are non-null and FragmentUtils.isEmptyValue
     * reports the list as non-empty.
     */
    private fun hasBargainOptions(orderCard: NPullOrdersResponse.OrderCard): Boolean {
        return orderCard.striveBtn?.bargainingOptions != null && !FragmentUtils.isEmptyValue(orderCard.striveBtn?.bargainingOptions)
    }

    /**
     * Requires both popupInfo.config and thresholdInfo; showPopup checks the same pair and shows
     * nothing without them.
     */
    private fun hasThresholdInfo(orderCard: NPullOrdersResponse.OrderCard): Boolean {
        return orderCard.striveBtn?.otherOptionInfo?.popupInfo?.config != null &&
                orderCard.striveBtn?.otherOptionInfo?.popupInfo?.thresholdInfo != null
    }

    /**
     * index must lie within bargainingOptions. Builds a dpWidth by 40 dp tile with the option's
     * priceDisplay (empty if null) centred in 18 sp text; colours and background are picked once,
     * at creation.
     */
    private fun createOptionButton(
        orderCard: NPullOrdersResponse.OrderCard,
        index: Int,
        dpWidth: Float,
        isFirst: Boolean,
        position: Int
    ): View {
        val option = orderCard.striveBtn.bargainingOptions[index]
        val title = option.priceDisplay ?: ""
        val bargainingPriceId = option.bargainingPriceId
        val layout = RelativeLayout(context)
        var layoutParams = RelativeLayout.LayoutParams(
            DensityUtils.dp(context, dpWidth),
            DensityUtils.dp(
                context,
                40f
            )
        )
        layoutParams.marginStart = if (isFirst) (DensityUtils.dp(
            context,
            0f
        )) else (DensityUtils.dp(
            context,
            6f
        ))
        layout.layoutParams = layoutParams
        val titleView = GlobalTextView(context)
        titleView.setFontStyle(32)
        titleView.text = title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.setTextColor(
            pickByThemeAlt(
                ContextCompat.getColor(this.context, R.color.color_666666),
                ContextCompat.getColor(this.context, R.color.color_CACACB)
            )
        )
        titleView.gravity = Gravity.CENTER
        layoutParams = RelativeLayout.LayoutParams(
            DensityUtils.dp(context, dpWidth),
            DensityUtils.dp(
                context,
                40f
            )
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        titleView.layoutParams = layoutParams
        layout.addView(titleView)
        setBackgroundRes(
            layout, pickByTheme(
                R.drawable.bg_trip_picker_bargain_item,
                R.drawable.bg_trip_picker_bargain_item_dark
            )
        )
        // Reuses the main button's strive sequence with this option's bargainingPriceId and report
        // code 1; unlike the main button, this listener has no debounce.
        layout.setOnClickListener { v ->
            TripPickerManager.pendingOrderStatus = position + 1
            GrabOrderQueryManager.pushOrderStatus(orderCard.order_id, 100)
            TripPickerManager.requestStrive(
                orderCard.order_id,
                bargainingPriceId,
                null,
                orderCard.cyborgToken
            )
            AnalysisReporter2.getInstance().report(
                orderCard.order_id,
                "trippicker",
                1
            )
            TripPickerTracker.trackNegotiatePopupAccept(orderCard.order_id, bargainingPriceId)
        }
        return layout
    }

    private fun setBackgroundRes(layout: RelativeLayout, @DrawableRes res: Int) {
        layout.background = ResourcesCompat.getDrawable(resources, res, null)
    }

    /**
     * A 56 by 40 dp tile with a centred 20 dp icon and a 6 dp gap on the side facing the options,
     * the same 56 + 6 dp that computeWindowWidth reserves.
     */
    private fun createOtherButton(
        orderCard: NPullOrdersResponse.OrderCard,
        position: Int
    ): View {
        val rootLayout = RelativeLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(
            DensityUtils.dp(context, 56f),
            DensityUtils.dp(context, 40f)
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootLayout.layoutParams = layoutParams
        // The margin is set after the params were assigned and still applies, because rootLayout
        // holds this same params object.
        if (ResourceUtils.isRtl()) {
            layoutParams.marginEnd = DensityUtils.dp(context, 6f)

        } else {
            layoutParams.marginStart = DensityUtils.dp(context, 6f)

        }
        val imageView = ImageView(context)
        val imageViewLayoutParams = RelativeLayout.LayoutParams(
            DensityUtils.dp(
                context,
                20f
            ), DensityUtils.dp(
                context,
                20f
            )
        )
        imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        imageView.layoutParams = imageViewLayoutParams
        rootLayout.addView(imageView)
        applyOtherStyle(
            rootLayout,
            imageView,
            pickByTheme(R.drawable.bg_trip_picker_bargain_item, R.drawable.bg_trip_picker_bargain_item_dark),
            pickByTheme(R.drawable.ic_trip_picker_other_light, R.drawable.ic_trip_picker_other_night)
        )
        rootLayout.setOnClickListener { onOtherClicked(orderCard, position) }
        return rootLayout
    }

    /**
     * Shared by the standalone and in-row other buttons; ClickUtil.isDoubleClick filters repeat
     * taps before anything is posted, tracked or reported.
     */
    private fun onOtherClicked(orderCard: NPullOrdersResponse.OrderCard, position: Int) {
        if (ClickUtil.isDoubleClick()) {
            return
        }

        EventBus.getDefault().post(BoolValue(true))
        TripPickerManager.pendingOrderStatus = position + 1
        TripPickerTracker.trackOfferFareOtherClick(orderCard.order_id)

        AnalysisReporter2.getInstance().report(
            orderCard.order_id,
            "trippicker",
            2
        )

        // ttl is in seconds. With ttl 5, dismissal is scheduled at 5000 ms; if another other tap
        // on any card comes 3 s later, the token moves on, the first timer sees a mismatch and
        // only the second closes the popup. A null or non-positive ttl schedules nothing but still
        // bumps the token, so earlier timers no longer dismiss.
        val ttl = orderCard.striveBtn?.otherOptionInfo?.popupInfo?.ttl
        val token = ++dismissToken
        if (ttl != null && ttl > 0)
            ThreadUtil.runDelayed(
                {
                    if (token == dismissToken) {
                        dismissBargainDialog()
                    }
                },
                ttl.toLong() * 1000
            )

        // The popup is shown after the timer is scheduled, so the ttl counts from this tap.
        showPopup(orderCard)
    }

    private fun dismissBargainDialog() {
        TripPickerPopupManager.instance.dismiss()
    }

    private fun showPopup(orderCard: NPullOrdersResponse.OrderCard) {
        val popupInfo = orderCard.striveBtn?.otherOptionInfo?.popupInfo
        // Missing popupInfo, config or thresholdInfo is reported as fb_dialog_popup_info_null and
        // no popup is shown, though onOtherClicked has already tracked the tap and may have
        // scheduled a dismiss.
        if (popupInfo?.config == null || popupInfo?.thresholdInfo == null) {
            AnalysisReporter2.getInstance().report(orderCard.order_id, "trippicker",
                "fb_dialog_popup_info_null",null
            )
            return
        }

        val showInfo = orderCard.striveBtn?.otherOptionInfo?.popupInfo ?: return

        // Hands the blockPullOrder flag, order id and cyborgToken (both empty when null), the
        // popup info and the current dark-mode state to TripPickerPopupManager.
        val bundle = Bundle().apply {
            putBoolean("block_pull_order", showInfo.blockPullOrder)
            putString("oid", orderCard.order_id.orEmpty())
            putString("cyborgToken", orderCard.cyborgToken.orEmpty())
            // The as cast throws ClassCastException unless the popup info type implements
            // Serializable.
            putSerializable("popupInfo", showInfo as Serializable)
            putBoolean("appThemeWithApollo", DarkModeManager.shouldApplyDarkMode())
        }
        TripPickerPopupManager.instance.showFromBundle(bundle)
    }

    /**
     * 绑定主题监听器
     */
    private fun bindThemeListener() {
        // 定义需要应用的样式
        val darkAction = DarkModeManager.combine(
            listOf(
                object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        // Dark style applied; revert restores the main button style, the same style set
                        // in init.
                        striveButton.applyButtonStyle(true, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    }

                    override fun revert() {
                        striveButton.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    }
                }
            )
        )

        // 绑定到 View
        DarkModeManager.bindAction(this, darkAction, true)
    }

    /**
     * Styles both kinds of other entry: background on the container and icon on its ImageView,
     * each drawable resolved without a theme.
     */
    private fun applyOtherStyle(
        container: RelativeLayout,
        icon: ImageView,
        @DrawableRes bgRes: Int,
        @DrawableRes iconRes: Int
    ) {
        container.background = ResourcesCompat.getDrawable(resources, bgRes, null)
        icon.setImageDrawable(ResourcesCompat.getDrawable(resources, iconRes, null))
    }

    /**
     * Chosen when called, so views built in one mode keep those resources until they are rebuilt.
     */
    private fun pickByTheme(@DrawableRes light: Int, @DrawableRes dark: Int): Int {
        return if (DarkModeManager.shouldApplyDarkMode()) dark else light
    }

    /**
     * Colour counterpart of pickByTheme, taking resolved colour ints rather than resource ids.
     */
    private fun pickByThemeAlt(lightColor: Int, darkColor: Int): Int {
        return if (DarkModeManager.shouldApplyDarkMode()) darkColor else lightColor
    }

    /**
     * Lives on the companion, so one counter is shared by every StriveBargainView in the process.
     */
    private companion object {
        // Only the timer scheduled by the latest other-entry tap may dismiss the shared popup.
        var dismissToken = 0
    }
}
