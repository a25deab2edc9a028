/*
 * Shows a bottom popup where a driver edits the fare they offer for one order, either by typing or
 * with optional +/- step buttons, and then submits it as a bid. The constructor builds the views
 * from popupInfo and sets up the step buttons, the submit button and the price field. The initial
 * fill, every edit and every step end up in the same bound checks: refreshPriceState compares the
 * plain-number price with the thresholdInfo bounds, sets the above-max and below-min flags,
 * restyles the step buttons and rewrites the ipk line. Submitting reads those flags through
 * ensureConfig before it reports and calls TripPickerManager.requestStrive. While shown, the
 * dialog is registered on the default EventBus so a PlaceholderModel event closes it; dismissal
 * unregisters it and records how long it stayed open.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.event.PlaceholderModel
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.sdk.util.DeviceUtil
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.driver.ui.view.AmountDecimalEditText
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.service_api.toggle.flag.BoolValue
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.didiglobal.ui.widget.globalButtonGroup
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.global.didi.elvish.CurrencyFormatter
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 自由议价 弹窗
 */
class BargainInputDialog(
    context: Context,
    private val orderId: String,
    cyborgToken: String,
    private val popupInfo: NPullOrdersResponse.PopupInfo,
    private val isDev: Boolean?
) : BottomPopupWindow(context, isDev) {
    /**
     * Set to microsecond time in onShown; onDismissed subtracts it from the current time to get
     * how long the dialog was visible.
     */
    private var firstShowTime: Long = 0
    /**
     * True only when the last checked price is strictly above maxPrice; a price equal to the
     * maximum leaves it false. ensureConfig reads it to block submission.
     */
    private var isPriceMoreMax: Boolean = false
    /**
     * True only when the last checked price is strictly below minPrice; a price equal to the
     * minimum leaves it false. ensureConfig reads it to block submission.
     */
    private var isPriceLessMin: Boolean = false
    /**
     * Decimal places used only for the +/- button labels. It defaults to 1 and is replaced by
     * config.adjustPriceDecimal whenever config is present.
     */
    private var priceDecimalPlaces = 1
    private val priceBody: FrameLayout
    private val priceContainer: RelativeLayout
    private val priceSymbol: GlobalTextView
    private val priceEdit: AmountDecimalEditText
    private val decreaseButton: GlobalTextView
    private val addButton: GlobalTextView
    private val ipkText: GlobalTextView
    private val divider1: View
    private val divider2: View
    private val divider3: View
    /**
     * Tag used for every DriverLogger debug line in this class.
     */
    private val TAG: String = "FreeBargainDialogV2"

    init {
        // Because the platform cancel path is off, closing depends on explicit dismiss() calls
        // such as the EventBus handler below.
        setCancelable(false)

        if (popupInfo.config != null) {
            priceDecimalPlaces = popupInfo.config!!.adjustPriceDecimal
        }

        // A missing title becomes an empty string, while subtitle and tips are only set when they
        // are non-blank.
        setTitleWithAction(true, popupInfo.title ?: "", true)
        if (!TextUtil.isBlank(popupInfo.subTitle)) {
            setSubTitle(true, popupInfo.subTitle)
        }
        if (!TextUtil.isBlank(popupInfo.tips)) {
            setExtraInfo(true, popupInfo.tips)
        }
        // The content view must be set before the findViewById calls below, which fill the
        // non-null view fields declared above.
        setContentView(R.layout.dialog_bargain_input_amount_v2)
        priceBody = findViewById<FrameLayout>(R.id.price_body)
        priceContainer = findViewById<RelativeLayout>(R.id.price_container)
        priceSymbol = findViewById<GlobalTextView>(R.id.price_symbol)
        priceEdit = findViewById<AmountDecimalEditText>(R.id.price_edit)
        decreaseButton = findViewById<GlobalTextView>(R.id.price_decrease)
        addButton = findViewById<GlobalTextView>(R.id.price_add)
        ipkText = findViewById<GlobalTextView>(R.id.price_ipk)
        divider1 = findViewById<View>(R.id.v1)
        divider2 = findViewById<View>(R.id.v2)
        divider3 = findViewById<View>(R.id.v3)

        // Only the end padding of the price row changes: 5dp on devices that need wide padding,
        // 2dp otherwise.
        if (DeviceUtil.needsWidePadding()) {
            priceContainer.setPadding(0, 0, DensityUtils.dpToPx(context, 5f), 0)
        } else {
            priceContainer.setPadding(0, 0, DensityUtils.dpToPx(context, 2f), 0)
        }

        // In dark mode the symbol, text, hint and all three dividers are recoloured; otherwise the
        // layout colours stay as they are.
        if (DarkModeManager.shouldApplyDarkMode()) {
            priceSymbol.setTextColor(ResourceExt.getColor(R.color.driver_color_common_white))
            priceEdit.setTextColor(ResourceExt.getColor(R.color.driver_color_common_white))
            priceEdit.setHintTextColor(ResourceExt.getColor(R.color.driver_color_common_medium_black))

            divider1.setBackgroundColor(ResourceExt.getColor(R.color.color_333333))
            divider2.setBackgroundColor(ResourceExt.getColor(R.color.color_333333))
            divider3.setBackgroundColor(ResourceExt.getColor(R.color.color_333333))
        }
        // Focusing the price field has no effect on the UI; it is only reported for analytics.
        priceEdit.setFocusCallBackListener(AmountDecimalEditText.FocusCallBackListener {
            trackFocus(
                orderId
            )
        })
        // Must run after the views are bound, because it sets the step buttons' visibility and the
        // margins of priceBody and divider3. It also leaves the minus button disabled as a
        // starting state.
        removeKeyboardListener()
        // Builds the submit button, and through initPriceViews fills the field and runs the first
        // bound check, so both threshold flags are set before the driver can submit.
        setupButtonGroup(orderId, cyborgToken)
        // The show and dismiss listeners go through companion helpers that receive the dialog,
        // which ties EventBus registration to the time the dialog is visible.
        setOnShowListener { v: DialogInterface? -> onShown(this, v) }
        setOnDismissListener { v: DialogInterface? ->
            onDismissed(
                this,
                orderId,
                v
            )
        }
        adjustForKeyboard()
        // The show event is reported when the dialog is constructed, not when it actually appears.
        AnalysisReporter2.getInstance().report(orderId, "trippicker", "bargain_dialog_show", null)
    }

    /**
     * Runs only between the register in onShown and the unregister in onDismissed; any
     * PlaceholderModel posted on the default bus in that window closes the dialog.
     */
    @Subscribe
    fun handleClose2BargainDialogAction(event: PlaceholderModel?) {
        dismiss()
    }

    /**
     * Creates a one-button group whose button submits the entered price, installs it, and hands
     * the group to initPriceViews so that price checks can enable or disable the button.
     */
    private fun setupButtonGroup(orderId: String, cyborgToken: String) {
        val strBargain = context.getString(R.string.GDriver_pax_Determination_tpPu)
        val group = globalButtonGroup(context!!) {
            withUnionStyle(0)
            withButton1Config(strBargain, { view ->
                if (SystemUtil2.isDoubleClick()) return@withButton1Config
                // Uses the flags from the most recent refreshPriceState: a price above the maximum
                // or below the minimum shows its tip as a toast and stops the submission here.
                if (!ensureConfig()) return@withButton1Config
                // The loading indicator is shown under a tag; nothing in this class hides it
                // again.
                LoadingManager.getInstance().showWithTag(
                    this@BargainInputDialog.context,
                    false,
                    null,
                    false,
                    25,
                    "trip_picker_free_bargain"
                )

                // formatPlain turns the displayed, locale-formatted amount into a plain number
                // string, and that string is what gets reported and sent. The raw edit text is
                // tracked alongside it.
                val editPrice = priceEdit.text?.toString() ?: ""
                val offerPriceStr = ElvishNumberFormatter.getInstance().formatPlain(editPrice)
                AnalysisReporter2.getInstance().reportBargain(
                    orderId,
                    "trippicker",
                    popupInfo.config?.currentPrice,
                    offerPriceStr
                )
                TripPickerTracker.trackOfferFareBargainButtonClick(
                    orderId, "offer", offerPriceStr, editPrice
                )
                AnalysisReporter2.getInstance()
                    .report(orderId, "trippicker", 3)
                // The order status is pushed before the bid request is sent.
                GrabOrderQueryManager.pushOrderStatus(
                    orderId, 100
                )
                TripPickerManager.requestStrive(
                    orderId, 0, offerPriceStr, cyborgToken
                )
            })
        }
        // The group is installed as the popup's button before the price views are wired to it.
        setButton(group)
        initPriceViews(group, orderId)
    }


    /**
     * Returns true only when neither threshold flag is set. The above-max case is checked first.
     * If thresholdInfo is absent, the toast text is an empty string.
     */
    private fun ensureConfig(): Boolean {
        if (isPriceMoreMax) {
            val toast: String =
                if (popupInfo.thresholdInfo != null) popupInfo.thresholdInfo?.maxTips ?: ""
                else ""
            ToastUtils.showLongToast(toast)
            return false
        }

        if (isPriceLessMin) {
            val toast: String =
                if (popupInfo.thresholdInfo != null) popupInfo.thresholdInfo?.minTips ?: ""
                else ""
            ToastUtils.showLongToast(toast)
            return false
        }
        return true
    }

    // 按配置的小数位数格式化加减金额
    private fun getPriceActionText(price: String): String {
        // BigDecimal throws on non-numeric text; the error is then reported and an empty string is
        // returned, so the button label shows only its sign.
        try {
            return CurrencyFormatter.getInstance()
                .formatNumber(BigDecimal(price), priceDecimalPlaces, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisReporter2.getInstance().reportError(
                orderId, "trippicker",
                2, "getPriceActionText Elvish转换异常: $e"
            )
        }
        return ""
    }


    /**
     * Wires both step buttons and the text-change listener, then fills the field with the
     * formatted current price and runs the first bound check.
     */
    private fun initPriceViews(group: GlobalButtonGroup, orderId: String) {
        decreaseButton.setOnClickListener { v: View? ->
            onDecreaseClicked(
                this,
                orderId,
                v
            )
        }
        addButton.setOnClickListener { v: View? -> onIncreaseClicked(this, orderId, v) }
        // Every text change goes through refreshPriceState with isFirst false, so typing a price
        // inside the range re-enables the minus button.
        priceEdit.setCustomizedAfterTextChangeListener { s: String? ->
            onPriceTextChanged(
                this,
                group,
                s
            )
        }

        // 设置字体
        priceSymbol.setFontStyle(32)
        priceEdit.setFontStyle(32)

        // 设置货币符号
        priceSymbol.text = popupInfo.config?.currencySymbol ?: ""

        // 设置输入框内容
        var currentPrice: String = ""
        // If currentPrice is missing, BigDecimal("") throws, the field is left empty, and the
        // first check takes the blank branch, which disables submit.
        try {
            currentPrice = CurrencyFormatter.getInstance()
                .formatNumber(
                    BigDecimal(popupInfo.config?.currentPrice ?: ""),
                    -1,
                    1
                )
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisReporter2.getInstance().reportError(
                orderId, "trippicker",
                2, "currentPrice Elvish转换异常: $e"
            )
        }
        DriverLogger.getInstance().d3(TAG, "iniPriceViewStatus，currentPrice ： $currentPrice")
        priceEdit.setText(currentPrice)
        // With isFirst true, a price strictly between the bounds leaves the minus button disabled,
        // as removeKeyboardListener set it.
        refreshPriceState(group, priceEdit.text.toString(), true)
    }

    // 根据加减金额配置显示或隐藏 +/- 按钮，并调整输入框边距
    private fun removeKeyboardListener() {
        // Both addPriceCount and subPriceCount must be non-blank for the buttons to show. If
        // either is blank, both buttons are hidden and the price body keeps 15.5dp margins instead
        // of 82dp.
        if (TextUtil.isBlank(popupInfo.config?.addPriceCount) ||
            TextUtil.isBlank(popupInfo.config?.subPriceCount)
        ) {
            decreaseButton.visibility = View.GONE
            addButton.visibility = View.GONE

            val frameLayoutParams: RelativeLayout.LayoutParams =
                priceBody.layoutParams as RelativeLayout.LayoutParams
            frameLayoutParams.marginStart = DensityUtils.dpToPx(context, 15.5f)
            frameLayoutParams.marginEnd = DensityUtils.dpToPx(context, 15.5f)
            priceBody.layoutParams = frameLayoutParams

            val viewLayoutParams: FrameLayout.LayoutParams =
                divider3.layoutParams as FrameLayout.LayoutParams
            viewLayoutParams.marginStart = DensityUtils.dpToPx(context, 10f)
            viewLayoutParams.marginEnd = DensityUtils.dpToPx(context, 10f)
            divider3.layoutParams = viewLayoutParams
        } else {
            decreaseButton.visibility = View.VISIBLE
            addButton.visibility = View.VISIBLE

            // 设置字体
            decreaseButton.setFontStyle(32)
            addButton.setFontStyle(32)

            val addPriceDecimal = popupInfo.config?.addPriceCount
            // The non-null assertions hold because this branch is reached only when both step
            // counts are non-blank.
            addButton.text = "+" + getPriceActionText(addPriceDecimal!!)
            val subPriceDecimal = popupInfo.config?.subPriceCount
            // In right-to-left layouts the minus sign follows the number instead of leading it.
            if (ResourceUtils.isRtl()) {
                decreaseButton.text = getPriceActionText(subPriceDecimal!!) + "-"
            } else {
                decreaseButton.text = "-" + getPriceActionText(subPriceDecimal!!)
            }

            val frameLayoutParams: RelativeLayout.LayoutParams =
                priceBody.layoutParams as RelativeLayout.LayoutParams
            frameLayoutParams.marginStart = DensityUtils.dpToPx(context, 82f)
            frameLayoutParams.marginEnd = DensityUtils.dpToPx(context, 82f)
            priceBody.layoutParams = frameLayoutParams

            val viewLayoutParams: FrameLayout.LayoutParams =
                divider3.layoutParams as FrameLayout.LayoutParams
            viewLayoutParams.marginStart = DensityUtils.dpToPx(context, 80f)
            viewLayoutParams.marginEnd = DensityUtils.dpToPx(context, 80f)
            divider3.layoutParams = viewLayoutParams

            // 给按钮赋初始值
            setButtonStyle(decreaseButton, false)
            setButtonStyle(addButton, true)
        }
    }


    /**
     * Subtracts subPriceCount from the shown price and clamps the result at minPrice. For example,
     * with field 10.5, step 1 and min 10: 9.5 ≤ 10, so the field becomes 10 and minus is disabled.
     * Only the minus button's style changes here.
     */
    private fun decreasePrice(orderId: String?) {
        AnalysisReporter2.getInstance().reportStep(
            orderId,
            "trippicker",
            "minus"
        )

        val minPriceDecimal = createShowAnimation()
        val priceActionText: String = priceEdit.text.toString()
        // A blank field counts as 0 before the step is applied.
        val currentPrice = if (TextUtil.isBlank(priceActionText)) "0" else priceActionText
        // 将格式化展示的金额转换为纯数字
        val priceFormat = ElvishNumberFormatter.getInstance().formatPlain(currentPrice)
        val currentPriceDecimal = BigDecimal(priceFormat)
        var subPriceCount = ""
        if (!TextUtil.isBlank(popupInfo.config?.subPriceCount)) {
            subPriceCount = popupInfo.config!!.subPriceCount
        }
        // A blank subPriceCount makes BigDecimal("") throw; onDecreaseClicked catches and reports
        // it. The buttons are hidden in that configuration anyway.
        val subPriceCountDecimal = BigDecimal(subPriceCount)
        val newPriceDecimal = currentPriceDecimal.subtract(subPriceCountDecimal)

        var renewPrice: BigDecimal?
        if (newPriceDecimal <= minPriceDecimal) {
            setButtonStyle(decreaseButton, false)
            renewPrice = minPriceDecimal
        } else {
            renewPrice = newPriceDecimal
            setButtonStyle(decreaseButton, true)
        }

        val ipkStr = formatIpkPrice(subPriceCountDecimal)
        setIpkText(ipkStr ?: "", false)
        // 格式化后展示
        priceEdit.setText(
            CurrencyFormatter.getInstance().formatNumber(
                renewPrice!!, -1,
                1
            )
        )
    }


    /**
     * Adds addPriceCount to the shown price and clamps the result at maxPrice. For example, with
     * field 19, step 2 and max 20: 21 ≥ 20, so the field becomes 20 and plus is disabled. The
     * minus button's style is not touched here.
     */
    private fun increasePrice(orderId: String?) {
        AnalysisReporter2.getInstance().reportStep(
            orderId,
            "trippicker",
            "add"
        )
        val maxPriceDecimal: BigDecimal = updateScrollMask()
        val priceActionText: String = priceEdit.text.toString()
        // A blank field counts as 0 before the step is applied.
        val currentPrice = if (TextUtil.isBlank(priceActionText)) "0" else priceActionText
        // 将格式化展示的金额转换为纯数字
        val priceFormat = ElvishNumberFormatter.getInstance().formatPlain(currentPrice)
        val currentPriceDecimal = BigDecimal(priceFormat)
        var addPriceCount = ""
        if (!TextUtil.isBlank(popupInfo.config?.addPriceCount)) {
            addPriceCount = popupInfo.config!!.addPriceCount
        }
        // A blank addPriceCount makes BigDecimal("") throw; onIncreaseClicked catches and reports
        // it.
        val addPriceCountDecimal = BigDecimal(addPriceCount)
        val newPriceDecimal = currentPriceDecimal.add(addPriceCountDecimal)

        var renewPrice: BigDecimal?
        if (newPriceDecimal >= maxPriceDecimal) {
            renewPrice = maxPriceDecimal
            setButtonStyle(addButton, false)
        } else {
            renewPrice = newPriceDecimal
            setButtonStyle(addButton, true)
        }
        val ipkStr = formatIpkPrice(newPriceDecimal)
        setIpkText(ipkStr ?: "", false)
        // 格式化后展示
        priceEdit.setText(
            CurrencyFormatter.getInstance().formatNumber(
                renewPrice!!, -1,
                1
            )
        )
    }

    /**
     * Central bound check, run once at start with isFirst true and then on every text change. It
     * sets the submit button's enabled state, the two threshold flags, the step-button styles and
     * the ipk line.
     */
    private fun refreshPriceState(group: GlobalButtonGroup, priceEditView: String?, isFirst: Boolean) {
        // An empty field disables submit and minus. The flags keep their previous values, but
        // submit is disabled anyway.
        if (priceEditView == null || TextUtil.isBlank(priceEditView)) {
            group.button1Enabled = false
            var ipkStr: String? = ""
            // The "--" placeholder between the ipk prefix and suffix appears only when an ipk
            // divisor is configured; without one the text is empty and the ipk line is hidden.
            if (createHideAnimation() != null) {
                ipkStr = (popupInfo.config?.ipkPrefix ?: "") + "--" +
                        (popupInfo.config?.ipkSuffix ?: "")
            }
            setIpkText(ipkStr ?: "", false)
            setButtonStyle(decreaseButton, false)
        } else {
            try {
                group.button1Enabled = true
                val currentPriceDecimal = ElvishNumberFormatter.getInstance().formatPlain(priceEditView)
                val currentPrice = BigDecimal(currentPriceDecimal)
                val minPriceDecimal = createShowAnimation()
                val maxPriceDecimal = updateScrollMask()

                // The maximum is checked before the minimum. With max 20, an input of 20 gives
                // flag false, plus disabled and a normal ipk value; an input of 25 gives flag true
                // and shows maxTips in the warning colour.
                if (currentPrice.compareTo(maxPriceDecimal) >= 0) {
                    // input >= MaxPrice, 超出时显示 maxTips
                    isPriceMoreMax = currentPrice.compareTo(maxPriceDecimal) > 0
                    isPriceLessMin = false
                    setButtonStyle(addButton, false)
                    setButtonStyle(decreaseButton, true)
                    var ipkStr: String? = ""
                    if (isPriceMoreMax) {
                        // maxTips appears only when an ipk divisor is configured; otherwise the
                        // text is empty and the ipk line is hidden.
                        ipkStr = createHideAnimation()?.let { popupInfo.thresholdInfo?.maxTips } ?: ""
                    } else {
                        ipkStr = formatIpkPrice(currentPrice) ?: ""
                    }
                    DriverLogger.getInstance()
                        .d3(TAG, "editPriceChangeCompare，maxPriceDecimal ipkStr ： $ipkStr")
                    setIpkText(ipkStr ?: "", isPriceMoreMax)
                } else if (currentPrice.compareTo(minPriceDecimal) <= 0) {
                    // input <= MinPrice, 低于时显示 minTips
                    isPriceLessMin = currentPrice.compareTo(minPriceDecimal) < 0
                    isPriceMoreMax = false
                    setButtonStyle(decreaseButton, false)
                    setButtonStyle(addButton, true)
                    var ipkStr: String? = ""
                    if (isPriceLessMin) {
                        // minTips, like maxTips, is shown only when an ipk divisor is configured.
                        ipkStr = createHideAnimation()?.let { popupInfo.thresholdInfo?.minTips } ?: ""
                    } else {
                        ipkStr = formatIpkPrice(currentPrice) ?: ""
                    }
                    DriverLogger.getInstance()
                        .d3(TAG, "editPriceChangeCompare，minPriceDecimal ipkStr ： $ipkStr")
                    setIpkText(ipkStr ?: "", isPriceLessMin)
                } else {
                    // Strictly inside the range: both flags are cleared and plus is enabled. Minus
                    // is re-enabled only after the first check.
                    isPriceLessMin = false
                    isPriceMoreMax = false
                    setButtonStyle(addButton, true)
                    if (!isFirst) {
                        setButtonStyle(decreaseButton, true)
                    }
                    val ipkStr = formatIpkPrice(currentPrice)
                    setIpkText(ipkStr ?: "", false)
                }
            } catch (e: Exception) {
                // Parse or format failures are reported. The submit button stays enabled, since it
                // was set before the parse.
                e.printStackTrace()
                AnalysisReporter2.getInstance()
                    .reportError(
                        orderId, "trippicker",
                        2, "editPriceChangeCompare 异常: $e"
                    )
            }
        }
    }

    // 最大价格，解析失败时为 0
    private fun updateScrollMask(): BigDecimal {
        // Reads thresholdInfo.maxPrice on each call, so no value is cached between checks.
        var maxPrice: String? = ""
        if (!TextUtil.isBlank(popupInfo.thresholdInfo?.maxPrice)) {
            maxPrice = popupInfo.thresholdInfo?.maxPrice!!
        }
        DriverLogger.getInstance().d3(TAG, "getMaxPriceDecimal，maxPrice ： $maxPrice")

        var maxPriceDecimal = BigDecimal("0")
        try {
            // A blank maxPrice leaves "" here; BigDecimal("") throws, so a missing maximum also
            // falls back to 0 and is reported as an error.
            maxPriceDecimal = BigDecimal(maxPrice)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisReporter2.getInstance()
                .reportError(
                    orderId, "trippicker", 2,
                    "getMaxPriceDecimal 异常: $e"
                )
        }
        return maxPriceDecimal
    }

    // 最小价格，解析失败时为 0
    private fun createShowAnimation(): BigDecimal {
        // Reads thresholdInfo.minPrice on each call, with the same parse path as the maximum.
        var minPrice: String? = ""
        if (!TextUtil.isBlank(popupInfo.thresholdInfo?.minPrice)) {
            minPrice = popupInfo.thresholdInfo?.minPrice!!
        }
        DriverLogger.getInstance().d3(TAG, "getMinPriceDecimal，miniPrice ： $minPrice")

        var minPriceDecimal = BigDecimal("0")
        try {
            // A blank minPrice also makes BigDecimal("") throw, so a missing minimum falls back to
            // 0 and is reported.
            minPriceDecimal = BigDecimal(minPrice)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisReporter2.getInstance()
                .reportError(
                    orderId, "trippicker", 2,
                    "getMinPriceDecimal 异常: $e"
                )
        }
        return minPriceDecimal
    }

    // ipk 除数，未配置或解析失败时返回 null
    private fun createHideAnimation(): BigDecimal? {
        // Parsed again on every call. refreshPriceState uses it only as a presence check, while
        // formatIpkPrice uses its value.
        try {
            if (TextUtil.isBlank(popupInfo.config?.ipkDivisor)) {
                return null
            }

            val ipkDivisor = popupInfo.config?.ipkDivisor!!
            DriverLogger.getInstance().d3(TAG, "getMinPriceDecimal，ipkDivisor ： $ipkDivisor")
            return BigDecimal(ipkDivisor)
        } catch (e: Exception) {
            AnalysisReporter2.getInstance()
                .reportError(
                    orderId, "trippicker", 2,
                    "getMinPriceDecimal 异常: $e"
                )
            return null
        }
    }

    // 设置 +-号按钮样式
    private fun setButtonStyle(button: GlobalTextView, buttonType: Boolean) {
        // A true flag gives the enabled look: brand-colour tint and white text, or 333333 text in
        // Brazil. A false flag disables the button with grey colours.
        val bgDrawable: Drawable? = ResourcesCompat.getDrawable(
            context.resources, R.drawable.bg_price_action_fee_tag, null
        )

        // Enabling also restores clicks, since the button's enabled state is set together with its
        // look.
        if (buttonType) {
            button.setEnabled(true)
            if (bgDrawable != null) {
                try {
                    bgDrawable.setTint(selectByFlag(
                        ThemeAttrUtils.getColor(context, R.attr.driver_color_brand),
                        ThemeAttrUtils.getColor(context, R.attr.driver_color_brand_dark)
                    ))
                    button.setBackground(bgDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AnalysisReporter2.getInstance()
                        .reportError(
                            orderId, "trippicker",
                            3, "bgDrawable 异常: $e"
                        )
                }
            }
            // Both colour arguments are the same here, so in this branch the text colour does not
            // depend on isDev.
            if (CountryUtils.isCountry("brazil")) {
                button.setTextColor(selectByFlag(
                    ResourceExt.getColor(R.color.color_333333),
                    ResourceExt.getColor(R.color.color_333333)
                ))
            } else {
                button.setTextColor(selectByFlag(
                    ResourceExt.getColor(R.color.white),
                    ResourceExt.getColor(R.color.white)
                ))
            }
        } else {
            button.setEnabled(false)
            if (bgDrawable != null) {
                try {
                    bgDrawable.setTint(selectByFlag(
                        ResourceExt.getColor(R.color.color_EAEAEA),
                        ResourceExt.getColor(R.color.color_666666)
                    ))
                    button.setBackground(bgDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AnalysisReporter2.getInstance()
                        .reportError(
                            orderId, "trippicker",
                            3, "bgDrawable 异常: $e"
                        )
                }
            }
            button.setTextColor(selectByFlag(
                ResourceExt.getColor(R.color.color_C5C5C5),
                ResourceExt.getColor(R.color.color_333333)
            ))
        }
    }

    // ipk文案设置，根据状态设置文案字体颜色
    private fun setIpkText(ipkTips: String, isError: Boolean) {
        // A blank tip hides the ipk line entirely instead of showing an empty row.
        if (TextUtil.isNotBlank(ipkTips)) {
            ipkText.setVisibility(View.VISIBLE)
            ipkText.text = ipkTips
            // Error tips use the warning colour; normal ipk values use grey.
            if (isError) {
                ipkText.setTextColor(selectByFlag(
                    ResourceExt.getColor(R.color.driver_color_common_secondary_warning),
                    ResourceExt.getColor(R.color.driver_color_common_secondary_warning_dark)
                ))
            } else {
                ipkText.setTextColor(selectByFlag(
                    ResourceExt.getColor(R.color.color_666666),
                    ResourceExt.getColor(R.color.color_999990)
                ))
            }
        } else {
            ipkText.setVisibility(View.GONE)
        }
    }

    // 价格除以 ipk 除数后拼接前后缀，无除数或出错时返回 null
    private fun formatIpkPrice(ipkPrice: BigDecimal): String? {
        // Divides the price by the ipk divisor and wraps the result in the ipk prefix and suffix;
        // for example, 30 with divisor 4 gives 7.50.
        val ipkDivisor = createHideAnimation()
        try {
            if (ipkDivisor != null) {
                // Uses scale 2 with the int rounding mode 4, which BigDecimal defines as
                // ROUND_HALF_UP. A zero divisor throws ArithmeticException, which the catch turns
                // into null.
                val bigDecimal = ipkPrice.divide(ipkDivisor, 2, 4)
                val amountStr = CurrencyFormatter.getInstance().formatNumber(
                    bigDecimal, -1,
                    1
                )

                DriverLogger.getInstance().d3(TAG, "" + amountStr)
                return (popupInfo.config?.ipkPrefix ?: "") + amountStr +
                        (popupInfo.config?.ipkSuffix ?: "")
            } else {
                DriverLogger.getInstance().d3(TAG, "")
                return null
            }
        } catch (e: Exception) {
            AnalysisReporter2.getInstance()
                .reportError(
                    orderId, "trippicker",
                    2, "" + e
                )
            return null
        }
    }

    /**
     * Returns the second colour when isDev is true and the first when it is false or null.
     */
    private fun selectByFlag(flagTrue: Int, flagFalse: Int): Int {
        return if (isDev == true) flagFalse else flagTrue
    }


    /**
     * These static helpers receive the dialog explicitly, and the constructor's listeners forward
     * to them.
     */
    companion object {
        private fun trackFocus(orderId: String) {
            AnalysisReporter2.getInstance()
                .reportFocus(orderId, "trippicker")
        }

        private fun onShown(dialog: BargainInputDialog, v: DialogInterface?) {
            // The show time is recorded before registering, so the duration measured at dismissal
            // covers the whole visible period.
            dialog.firstShowTime = TimeUtils.getCurrentTimeMicros()
            EventBus.getDefault().register(dialog)
        }

        private fun onDismissed(dialog: BargainInputDialog, orderId: String, v: DialogInterface?) {
            // Unregisters first, so no PlaceholderModel event reaches the dialog after it has
            // closed.
            EventBus.getDefault().unregister(dialog)
            // Visible duration in microseconds, computed from firstShowTime.
            TripPickerTracker.trackOfferFareBargainShow(
                orderId, (TimeUtils.getCurrentTimeMicros() - dialog.firstShowTime)
            )
            AnalysisReporter2.getInstance().reportDismiss(orderId, "trippicker")
            // Posts BoolValue(false) on the default bus for any subscriber once the dialog is
            // gone.
            EventBus.getDefault().post(BoolValue(false))
        }

        /**
         * Exceptions from decreasePrice, such as unparsable field text or an unparsable step, are
         * reported and do not propagate out of the click.
         */
        private fun onDecreaseClicked(dialog: BargainInputDialog, orderId: String, v: View?) {
            try {
                dialog.decreasePrice(orderId)
            } catch (e: Exception) {
                e.printStackTrace()
                AnalysisReporter2.getInstance()
                    .reportError(
                        orderId, "trippicker",
                        1, "actionAdd: $e"
                    )
            }
        }

        /**
         * Exceptions from increasePrice are caught and reported the same way.
         */
        private fun onIncreaseClicked(dialog: BargainInputDialog, orderId: String, v: View?) {
            try {
                dialog.increasePrice(orderId)
            } catch (e: Exception) {
                e.printStackTrace()
                AnalysisReporter2.getInstance()
                    .reportError(
                        orderId, "trippicker",
                        1, "actionAdd: $e"
                    )
            }
        }

        /**
         * Passes isFirst false, so in-range edits re-enable the minus button.
         */
        private fun onPriceTextChanged(dialog: BargainInputDialog, group: GlobalButtonGroup, s: String?) {
            dialog.refreshPriceState(group, s, false)
        }
    }
}
