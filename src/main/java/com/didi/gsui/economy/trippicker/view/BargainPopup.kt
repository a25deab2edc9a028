/*
 * Builds and runs a bottom popup where the driver either picks one of the offered bargaining
 * prices for an order or opens a second dialog to type a custom amount. The constructor lays out a
 * horizontal row of price buttons, a confirm button that stays disabled until a fixed price is
 * tapped, and the popup itself; show() then displays it. Tapping a fixed price stores its id and
 * restyles every fixed button. Confirming, or submitting a typed amount, pushes order status 100
 * and calls TripPickerManager.requestStrive. The popup and the input dialog are each registered on
 * EventBus only while shown, and a PlaceholderModel event closes both.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.config.apollo.TouchReportSwitch
import com.didi.gsui.economy.trippicker.event.PlaceholderModel
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.gsui.economy.trippicker.model.FreeBargainPopupInfo
import com.didi.gsui.economy.trippicker.model.BargainingOption
import com.didi.gsui.economy.trippicker.model.NGetBargainingPriceResponse
import com.didi.gsui.economy.trippicker.touch.TouchManagerHelper
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.driver.helper.ColumnWidthHelper
import com.didichuxing.driver.helper.KeyboardUtils
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.driver.ui.view.AmountDecimalEditText
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.kotlinext.setColor
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.dpToPxInt
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.ExtraInfoStyle
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.widget.globalButtonGroup
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 抢单议价弹窗。程序化构建 Bottom Popup，价格按钮 + 焦点状态管理 + 再次议价输入弹窗。
 *
 * @param ctx UI context
 * @param oid 订单 ID
 * @param bargainSource 议价选项来源
 * @param bargainInfo 议价选项数据
 */
class BargainPopup(
    val ctx: Context,
    private val oid: String,
    private val bargainSource: String?,
    private val bargainInfo: NGetBargainingPriceResponse
) {

    /**
     * Attached only to fixed-price buttons, whose tag is always a BargainingOption, so the cast
     * holds. It records the id, enables the confirm button with the chosen price in its label and
     * restyles the whole row.
     */
    private val optionClickListener = View.OnClickListener { v ->
        val option = v.tag as BargainingOption
        selectedOptionId = option.getBargainingPriceId()
        acceptBtn.button1Enabled = true
        acceptBtn.button1Text = ctx.getString(R.string.GDriver_pax_OK_Account_oyAU, option.getPriceDisplay())
        highlightSelectedOption(selectedOptionId)
    }

    /**
     * Attached only to the free-bargain button. It ignores rapid repeat taps, logs the click and
     * opens the amount input dialog, which returns early if the popup info is null.
     */
    private val counterClickListener = View.OnClickListener {
        if (SystemUtil2.isDoubleClick()) return@OnClickListener
        TripPickerTracker.trackOfferFareOtherClick(oid)
        AnalysisReporter2.getInstance().report(
            oid,
            "trippicker",
            2
        )
        showInputDialog(bargainInfo.getOtherOptionInfo()?.getPopupInfo())
    }

    /**
     * Id of the tapped fixed option, which the confirm button sends. It stays 0 until a fixed
     * option is tapped, but the confirm button is disabled until then as well.
     */
    private var selectedOptionId: Int = 0
    /**
     * Set when the input dialog shows and subtracted on dismiss to report how long it stayed open.
     * Both readings come from TimeUtils.getCurrentTimeMicros().
     */
    private var openTimeMillis: Long = 0

    private lateinit var acceptBtn: GlobalButtonGroup
    /**
     * Holds only fixed-price buttons, never the free-bargain one, so highlightSelectedOption can
     * cast every tag to BargainingOption. It is declared before the init block, which fills it
     * through buildOptionsView, so it is already initialised when that runs.
     */
    private val optionViews = mutableListOf<GlobalTextView>()
    /**
     * Last input dialog shown, kept so a PlaceholderModel event can dismiss it together with the
     * popup.
     */
    private var inputDialog: BargainDialog? = null
    /**
     * Assigned at the end of init. The confirm handler reads it only on click, which is after
     * construction has finished.
     */
    private lateinit var popupWindow: BottomPopupWindow

    init {
        val contentView = buildOptionsView()

        // Confirm pushes status 100 for the order, then requests the order with the selected fixed
        // option id and no typed price. After that it closes the popup and logs the accept.
        acceptBtn = globalButtonGroup(ctx) {
            withButton1Config(ctx.getString(R.string.GDriver_pax_Determination_tpPu), {
                if (SystemUtil2.isDoubleClick()) return@withButton1Config

                GrabOrderQueryManager.pushOrderStatus(
                    oid,
                    100
                )
                TripPickerManager.requestStrive(oid, selectedOptionId, null, bargainSource)

                popupWindow.dismiss()
                AnalysisReporter2.getInstance().report(
                    oid,
                    "trippicker",
                    1
                )
                TripPickerTracker.trackNegotiatePopupAccept(oid, selectedOptionId)
            })
        }

        // When touch reporting is switched on, the first child of the button group gets a touch
        // listener keyed confirm_bid.
        if (TouchReportSwitch.getInstance().isTouchReportEnabled()) {
            acceptBtn.getChildAt(0).setOnTouchListener(
                TouchManagerHelper.getInstance().getTouchListener("confirm_bid") as View.OnTouchListener
            )
        }
        // Starts disabled so no request can go out while selectedOptionId is still 0;
        // optionClickListener enables it.
        acceptBtn.button1Enabled = false

        popupWindow = BottomPopupWindow(ctx, DarkModeManager.shouldApplyDarkMode()).apply {
            // Missing tip or title text falls back to an empty string.
            setExtraInfo(true, bargainInfo.getTips()?.getTitle() ?: "", ExtraInfoStyle.NORMAL)
            // The close action only tracks the close and returns false.
            setTitleWithAction(true, bargainInfo.getTitle() ?: "", true, {
                TripPickerTracker.trackNegotiatePopupClose(oid)
                false
            })
            setContentView(contentView)
            setButton(acceptBtn)
            // Registering on show and unregistering on dismiss keeps the subscriber below active
            // only while the popup is visible, with each register paired with one unregister.
            setOnShowListener { _ -> EventBus.getDefault().register(this@BargainPopup) }
            setOnDismissListener { _ -> EventBus.getDefault().unregister(this@BargainPopup) }
        }
    }

    /**
     * Any PlaceholderModel posted while the popup is shown closes the input dialog, if one was
     * opened, and then the popup.
     */
    @Subscribe
    fun handleClose2BargainDialogAction(placeHolder: PlaceholderModel) {
        inputDialog?.dismiss()
        popupWindow.dismiss()
    }

    fun show() {
        // Before showing the popup, it reports 1 when a free-bargain entry exists and 0 otherwise.
        val hasSwitchBtn = if (bargainInfo.getOtherOptionInfo() == null) 0 else 1
        TripPickerTracker.trackOfferFareSwitchShow(oid, hasSwitchBtn)
        popupWindow.show()
    }

    private fun buildOptionsView(): View {
        // Counts the fixed options plus one slot for the free-bargain entry. For example, 3
        // options and an other-option give 4 columns for ColumnWidthHelper. With nothing to show,
        // an empty LinearLayout is returned.
        val optionCount = (bargainInfo.getBargainingOptions()?.size ?: 0) +
            if (bargainInfo.getOtherOptionInfo() == null) 0 else 1
        if (optionCount <= 0) return LinearLayout(ctx)
        val columnWidth = ColumnWidthHelper.columnWidth(optionCount)
        // The row sits in a horizontal scroller, so buttons wider in total than the screen can be
        // scrolled.
        val decorView = HorizontalScrollView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            setHorizontalScrollBarEnabled(false)
            // 设置上下 Padding 为 16dp
            setPadding(0, dpToPx(16f), 0, dpToPx(16f))
        }
        LinearLayout(ctx).apply {
            isBaselineAligned = false
            orientation = LinearLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            decorView.addView(this)
            // childCount == 0 is true only for the first button added, which gets a 16dp start
            // margin; every later button gets 10dp.
            bargainInfo.getBargainingOptions()?.forEach { option ->
                createOptionButton(
                    data = option,
                    displayText = option.getPriceDisplay(),
                    widthDp = columnWidth,
                    weight = 0f,
                    showLeftPadding = childCount == 0,
                    showRightMargin = false
                ).also {
                    optionViews.add(it)
                    addView(it)
                }
            }
            // The free-bargain button is added only when popup info exists. Its tag is that
            // FreeBargainPopupInfo, and it is left out of optionViews.
            bargainInfo.getOtherOptionInfo()?.getPopupInfo()?.let { popupInfo ->
                createOptionButton(
                    data = popupInfo,
                    displayText = bargainInfo.getOtherOptionInfo()?.getButtonText(),
                    widthDp = columnWidth,
                    weight = 0f,
                    showLeftPadding = childCount == 0,
                    showRightMargin = true
                ).let { addView(it) }
            }

            // After all buttons are added, the last one gets a 16dp end margin to match the 16dp
            // start inset. getChildAt returns null if nothing was added, and the null check covers
            // that case.
            val childAt = getChildAt(childCount - 1)
            if (childAt != null && childAt.layoutParams is ViewGroup.MarginLayoutParams) {
                (childAt.layoutParams as ViewGroup.MarginLayoutParams).
                setMarginEnd(childAt.dpToPx(16f))
            }
        }
        return decorView
    }

    /**
     * showRightMargin does not set a margin. It only chooses counterClickListener when true and
     * optionClickListener otherwise, and the tag carries the data back to those listeners.
     */
    private fun createOptionButton(
        data: Any,
        displayText: String?,
        widthDp: Int,
        weight: Float,
        showLeftPadding: Boolean,
        showRightMargin: Boolean
    ): GlobalTextView {
        return GlobalTextView(ctx).apply {
            setTextSize(16f)
            // With maxLines 1, autosize lets long price labels shrink from 16sp down to 8sp in 1sp
            // steps instead of wrapping.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                8,
                16,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            maxLines = 1
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (DarkModeManager.shouldApplyDarkMode()) R.color.driver_color_common_light_gray
                    else R.color.color_text_666666
                )
            )

            // Width comes from the column width in dp, and height is fixed at 40dp. Every call
            // here passes weight 0, so the buttons keep their column width.
            layoutParams = LinearLayout.LayoutParams(dpToPxInt(widthDp), dpToPx(40f), weight)
                .apply {
                    marginStart = if (showLeftPadding) ScreenUtils.dpToPx(16f) else ScreenUtils.dpToPx(10f)
                }
            text = displayText
            gravity = Gravity.CENTER
            // Every button starts unselected; only highlightSelectedOption changes this, and only
            // for fixed options.
            isSelected = false
            tag = data
            background = context.getDrawable(
                if (DarkModeManager.shouldApplyDarkMode()) R.drawable.bg_trip_picker_dialog_bargain_btn_dark
                else R.drawable.bg_trip_picker_dialog_bargain_btn
            )

            // 其他议价
            if (showRightMargin) {
                setOnClickListener(counterClickListener)
            } else // 固定价格
                setOnClickListener(optionClickListener)
        }
    }

    /**
     * amountEt is a var that gets filled inside the inflate block. amountEtLocal below copies it
     * to a val so the button and listener lambdas capture one fixed value.
     */
    private fun showInputDialog(info: FreeBargainPopupInfo?) {
        var amountEt: AmountDecimalEditText? = null

        // Without popup info there is nothing to show, so it reports and returns without creating
        // a dialog.
        if(info == null) {
            AnalysisReporter2.getInstance().report(
                oid,
                "trippicker",
                "fb_dialog_popup_info_null",
                null
            )
            return
        }

        val dialog = BargainDialog(ctx, DarkModeManager.shouldApplyDarkMode())
        dialog.apply {
            setCancelable(false)
            setTitleWithAction(true, info.getTitle() ?: "", false)

            // If inflation yields null, the failure is reported and the dialog is still built
            // without content, which leaves amountEt null.
            LayoutInflater.from(context).inflate(R.layout.dialog_bargain_input_amount, null)?.let {
                // 添加输入内容
                val currencyTv = it.findViewById<GlobalTextView>(R.id.tv_bargain_input_amount_prefix)
                amountEt = it.findViewById<AmountDecimalEditText>(R.id.et_bargain_input_amount)
                val lighter = it.findViewById<View>(R.id.et_bargain_input_amount_line)
                if (DarkModeManager.shouldApplyDarkMode()) {
                    currencyTv?.setTextColor(ResourceExt.getColor(R.color.driver_color_common_white))
                    amountEt?.setTextColor(ResourceExt.getColor(R.color.driver_color_common_white))
                    amountEt?.setHintTextColor(ResourceExt.getColor(R.color.driver_color_common_medium_black))
                    lighter?.setColor(ResourceExt.getColor(R.color.driver_color_underline_dark))
                }

                currencyTv?.text = info.getCurrencySymbol()

                setContentView(it)
            }?: run {
                AnalysisReporter2.getInstance().report(
                    oid,
                    "trippicker",
                    "dialog_layout_inflate_error",
                    null
                )
            }

            // Null when inflation failed. In that case the offer button stays disabled and any
            // tracked or sent price falls back to an empty string.
            val amountEtLocal = amountEt
            val acceptBargainBtn = globalButtonGroup(context) {
                withUnionStyle(1)
                // Close tracks the typed text, or an empty string, before dismissing the dialog.
                withButton1Config(info.getCloseButtonText() ?: "", {
                    TripPickerTracker.trackOfferFareBargainButtonClick(
                        oid,
                        "close",
                        "",
                        amountEtLocal?.text?.toString() ?: ""
                    )
                    dialog.dismiss()
                })
                // Offer ignores rapid repeat taps, shows a loading indicator tagged
                // trip_picker_free_bargain and formats the typed amount. It then pushes status 100
                // and requests the order with option id 0 and the formatted price. It does not
                // dismiss the dialog itself.
                withButton2Config(info.getOfferButtonText() ?: "", {
                    if (SystemUtil2.isDoubleClick()) return@withButton2Config

                    LoadingManager
                        .getInstance()
                        .showWithTag(
                            dialog.context,
                            false,
                            null,
                            false,
                            25,
                            "trip_picker_free_bargain"
                        )

                    val price = amountEtLocal?.text?.toString() ?: ""
                    val formattedPrice = ElvishNumberFormatter.getInstance().formatPlain(price)
                    TripPickerTracker.trackOfferFareBargainButtonClick(
                        oid,
                        "offer",
                        formattedPrice,
                        price
                    )
                    AnalysisReporter2.getInstance().report(
                        oid,
                        "trippicker",
                        3)

                    GrabOrderQueryManager.pushOrderStatus(
                        oid, 100)

                    TripPickerManager.requestStrive(
                        oid,
                        0,
                        formattedPrice,
                        bargainSource
                    )
                })
            }

            // The offer button starts disabled when the field is empty or missing; after that,
            // updateAcceptEnabled keeps it in step with each text change.
            if (amountEtLocal?.text?.toString().isNullOrEmpty()) {
                acceptBargainBtn.button2Enabled = false
            }
            setButton(acceptBargainBtn)
            amountEtLocal?.setCustomizedAfterTextChangeListener { updateAcceptEnabled(acceptBargainBtn, it) }
            // Registers the dialog itself, not this popup, on EventBus, and waits 200ms before
            // focusing the field and opening the keyboard.
            setOnShowListener {
                openTimeMillis = TimeUtils.getCurrentTimeMicros()
                EventBus.getDefault().register(dialog)

                // 延迟弹出键盘
                ThreadUtil.postDelayed({ amountEtLocal.focusInput(dialog.context) }, 200)
            }
            // Unregisters the dialog and reports the time since it was shown.
            setOnDismissListener {
                EventBus.getDefault().unregister(dialog)
                val stay = TimeUtils.getCurrentTimeMicros() - openTimeMillis
                TripPickerTracker.trackOfferFareBargainShow(oid, stay)
            }
            adjustForKeyboard()
            AnalysisReporter2.getInstance().report(oid, "trippicker", "bargain_dialog_show", null)
            show()
            // Stored after show so handleClose2BargainDialogAction can dismiss it. Each call
            // replaces the previous reference.
            inputDialog = this
        }
    }

    /**
     * Walks every fixed-price button. The one whose id matches gets selected state, the highlight
     * colour and font style 32; all others are reset to the unselected colour and font style 4.
     * For example, a tapped id of 2 highlights only the option with id 2.
     */
    private fun highlightSelectedOption(selectedId: Int) {
        for (tv in optionViews) {
            val r = tv.tag as BargainingOption
            if (r.getBargainingPriceId() == selectedId) {
                tv.isSelected = true
                tv.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        if (DarkModeManager.shouldApplyDarkMode()) R.color.driver_color_underline_dark
                        else R.color.color_text_ff7a06
                    )
                )
                tv.setFontStyle(32)
            } else {
                tv.isSelected = false
                tv.setTextColor(if (DarkModeManager.shouldApplyDarkMode()) ContextCompat.getColor(ctx, R.color.driver_color_common_light_gray) else ctx.resources.getColor(R.color.color_text_666666))
                tv.setFontStyle(4)
            }
        }
    }

    companion object {
        private
        /**
         * Enables the offer button for any non-empty text and disables it for null or empty text.
         */
        fun updateAcceptEnabled(acceptBtn: GlobalButtonGroup, text: String?) {
            acceptBtn.button2Enabled = !text.isNullOrEmpty()
        }
        
        /**
         * Does nothing for a null field, which happens when the input layout failed to inflate.
         */
        private fun AmountDecimalEditText?.focusInput(context: Context) {
            this?.let {
                it.requestFocus()
                KeyboardUtils.showKeyboard(context, it)
            }
        }
    }
}
