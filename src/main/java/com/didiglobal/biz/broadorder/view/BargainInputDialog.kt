/*
 * Shows a bottom popup where the driver types or steps a counter price for a broadcast order, kept
 * between the min and max threshold prices from PopupInfo. Construction reads the config, inflates
 * the layout and binds the views, then initPriceView wires the confirm button, the minus and plus
 * buttons and the text listener. The first fill and every text change go through
 * editPriceChangeCompare, which compares the parsed amount with both thresholds, sets the overMax
 * and belowMin flags, styles the step buttons and refreshes the ipk line. Confirm checks those
 * flags in ensureConfig before handing the price to the PriceCallBack the caller registered.
 */
package com.didiglobal.biz.broadorder.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.didi.sdk.util.DeviceUtil
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.ui.view.AmountDecimalEditText
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.order.broad.model.PopupInfo
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.widget.buildButtonGroup
import com.global.didi.elvish.CurrencyFormatter
import com.garvidor.didi.util.ToastUtils
import java.math.BigDecimal

/**
 * A null isDark leaves the popup in the light theme, and orderId may be null; it is passed
 * unchanged into every analytics report.
 */
class BargainInputDialog(context: Context, private val orderId: String?, private val popupInfo: PopupInfo, isDark: Boolean?): BottomPopupWindow(context, isDark) {

    private val logTag = "OrderFreeBargainDialog"
    /**
     * Written only by editPriceChangeCompare and true only when the amount is strictly above the
     * max threshold; equal to max counts as allowed.
     */
    private var overMax = false
    /**
     * Mirrors overMax for the min threshold: true only when the amount is strictly below it.
     */
    private var belowMin = false
    /**
     * Fraction digits for the step labels on the minus and plus buttons only; it is 1 unless
     * config.adjustPriceDecimal is set.
     */
    private var decimalPlaces = 1
    /**
     * Stays null until setPriceCallBack is called, so a confirm tap before that passes every check
     * and reports nothing.
     */
    private var callBack: PriceCallBack? = null
    /**
     * Read only through selectByTheme, so it must be set before initPriceView styles any view.
     */
    private var isDarkTheme: Boolean = false

    private val priceBody: FrameLayout
    private val priceSymbol: GlobalTextView
    private val priceEdit: AmountDecimalEditText
    private val priceContainer : RelativeLayout
    private val priceDecrease : GlobalTextView
    private val priceAdd : GlobalTextView
    private val priceIpk : GlobalTextView
    private val divider1 : View
    private val divider2 : View
    private val divider3: View

    init {
        if (null != isDark) {
            this.isDarkTheme = isDark
        }
        setCancelable(false)

        // Has to run before initPriceView, because getPriceActionText formats the step labels with
        // decimalPlaces.
        popupInfo.config?.adjustPriceDecimal?.let {
            decimalPlaces = it
        }

        // 设置标题
        setTitleWithAction(true, popupInfo.title ?: "", true)
        // The blank check guards the !! below, so a null or blank subtitle is simply not shown.
        if (!TextUtil.isBlank(popupInfo.subTitle)) {
            setSubTitle(true, popupInfo.subTitle!!)
        }
        if (!TextUtil.isBlank(popupInfo.tips)) {
            setExtraInfo(true, popupInfo.tips!!)
        }
        // Every findViewById below needs this layout, and initPriceView needs all those views
        // bound.
        setContentView(R.layout.dialog_bargain_input_amount_v2)
        priceBody = findViewById(R.id.price_body)
        priceSymbol = findViewById(R.id.price_symbol)
        priceEdit = findViewById(R.id.price_edit)
        priceContainer = findViewById(R.id.price_container)
        priceDecrease = findViewById(R.id.price_decrease)
        priceAdd = findViewById(R.id.price_add)
        priceIpk = findViewById(R.id.price_ipk)
        divider1 = findViewById(R.id.v1)
        divider2 = findViewById(R.id.v2)
        divider3 = findViewById(R.id.v3)

        if(DeviceUtil.needsWidePadding()){
            priceContainer.setPadding(0, 0, DensityUtils.dpToPx(context, 5f), 0)
        }else{
            priceContainer.setPadding(0, 0, DensityUtils.dpToPx(context, 2f), 0)
        }

        // Runs last, after the theme flag, decimalPlaces and every view field are set.
        initPriceView(orderId)
    }

    /**
     * Order matters: the step buttons are configured first, then the confirm group is built and
     * the box is filled, and only then are the click and text listeners attached.
     */
    private fun initPriceView(orderId: String?) {
        removeKeyboardListener()

        if(isDarkTheme){
            priceSymbol.setTextColor(getColor(R.color.driver_color_common_white))
            priceEdit.setTextColor(getColor(R.color.driver_color_common_white))
            priceEdit.setHintTextColor(getColor(R.color.driver_color_common_medium_black))

            divider1.setBackgroundColor(getColor(R.color.color_333333))
            divider2.setBackgroundColor(getColor(R.color.color_333333))
            divider3.setBackgroundColor(getColor(R.color.color_333333))
        }

        // The confirm button, enabled or disabled later by editPriceChangeCompare depending on
        // whether the box is empty.
        val priceSubmitBtnGroup = buildButtonGroup(context) {
            withUnionStyle(0)
            withButton1Config(context.getString(R.string.GDriver_pax_Determination_tpPu), {
                // Repeated fast taps are dropped so the callback is not fired twice for one
                // confirm.
                if(SystemUtil2.isDoubleClick()){
                    return@withButton1Config
                }
                // Blocks confirm with the matching threshold toast while the last evaluated amount
                // is over max or below min.
                if(!ensureConfig()){
                    return@withButton1Config
                }

                // The callback receives both the plain-formatted number and the raw text as shown
                // in the box; a null format result becomes "".
                val price = priceEdit.text?.toString() ?: ""
                val formatPrice = ElvishNumberFormatter.getInstance().formatPlain(price)
                callBack?.onPriceChanged(formatPrice ?: "", price)
            })
        }
        setButton(priceSubmitBtnGroup)
        // The box is filled here, before the text listener below exists, so the first check runs
        // inside initPriceViewStatus with isFirstInitSet true.
        initPriceViewStatus(priceSubmitBtnGroup)

        // Stepping parses the box with BigDecimal, so blank or unparsable text throws; the catch
        // turns that into an error report instead of a crash.
        priceDecrease.setOnClickListener {
            try {
                actionDecrease(orderId)
            } catch (all: Exception) {
                all.printStackTrace()
                AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 1, "actionDecrease: ${all}")
            }
        }

        priceAdd.setOnClickListener {
            try {
                actionAdd(orderId)
            } catch (all: Exception) {
                all.printStackTrace()
                AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 1, "actionAdd: ${all}")
            }
        }

        // Every text change re-runs the threshold check with isFirstInitSet false, so the minus
        // button can be enabled again.
        priceEdit.setCustomizedAfterTextChangeListener {
            DriverLogger.getInstance().d3(logTag, "输入框有变化，内容是 ： $it")
            editPriceChangeCompare(priceSubmitBtnGroup, it, false)
        }

        priceEdit.setFocusCallBackListener {
            AnalysisReporter2.getInstance().reportFocus(orderId, "broadcast")
        }

        DriverLogger.getInstance().d3(logTag, " 调用 setFullyPushedUpByKeyboard")
        adjustForKeyboard()
    }

    /**
     * Step buttons appear only when both addPriceCount and subPriceCount are non-blank; otherwise
     * both are hidden and the price body gets narrow margins.
     */
    private fun removeKeyboardListener() {
        if (!TextUtil.isBlank(popupInfo.config?.addPriceCount) && !TextUtil.isBlank(popupInfo.config?.subPriceCount)) {
            priceDecrease.setVisibility(View.VISIBLE)
            priceAdd.setVisibility(View.VISIBLE)

            priceDecrease.setFontStyle(32)
            priceAdd.setFontStyle(32)
            // For example, addPriceCount "5" with decimalPlaces 1 gives a label of "+" followed by
            // the formatted 5 with one fraction digit.
            priceAdd.text = "+" + getPriceActionText(popupInfo.config!!.addPriceCount!!)
            // In right-to-left layouts the minus sign is placed after the amount so it reads on
            // the correct side.
            if(ResourceUtils.isRtl()){
                priceDecrease.text = getPriceActionText(popupInfo.config!!.subPriceCount!!) + "-"
            }else{
                priceDecrease.text = "-" + getPriceActionText(popupInfo.config!!.subPriceCount!!)
            }

            // Wide 82dp margins keep the amount clear of the visible step buttons on either side.
            val layoutParams = this.priceBody.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = DensityUtils.dpToPx(context, 82f)
            layoutParams.marginEnd = DensityUtils.dpToPx(context, 82f)
            this.priceBody.layoutParams = layoutParams

            val dividerParams = this.divider3.layoutParams as FrameLayout.LayoutParams
            dividerParams.marginStart = DensityUtils.dpToPx(context, 80f)
            dividerParams.marginEnd = DensityUtils.dpToPx(context, 80f)
            this.divider3.layoutParams = dividerParams

            // The buttons start with minus disabled and plus enabled; editPriceChangeCompare
            // restyles them once the amount is known.
            setActionStyle(priceDecrease, false)
            setActionStyle(priceAdd, true)
            return
        }
        // No step buttons, so the price body and bottom divider take almost the full width.
        priceDecrease.visibility = View.GONE
        priceAdd.visibility = View.GONE

        val layoutParams = this.priceBody.layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginStart = DensityUtils.dpToPx(context, 15.5f)
        layoutParams.marginEnd = DensityUtils.dpToPx(context, 15.5f)
        this.priceBody.layoutParams = layoutParams

        val dividerParams = this.divider3.layoutParams as FrameLayout.LayoutParams
        dividerParams.marginStart = DensityUtils.dpToPx(context, 10f)
        dividerParams.marginEnd = DensityUtils.dpToPx(context, 10f)
        this.divider3.layoutParams = dividerParams
    }

    /**
     * Returns "" when the count is not a number, leaving only the sign on the button, and reports
     * the failure.
     */
    private fun getPriceActionText(value: String): String {
        var priceText = ""
        try {
            priceText = CurrencyFormatter.getInstance().formatNumber(BigDecimal(value), decimalPlaces, 1)
        } catch (all: Exception) {
            all.printStackTrace()
            AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 2, "getPriceActionText: ${all}")
        }
        return priceText
    }

    fun setPriceCallBack(callBack: PriceCallBack) {
        this.callBack = callBack
    }

    /**
     * Relies on the flags from the latest editPriceChangeCompare run; an empty threshold tip shows
     * an empty toast.
     */
    private fun ensureConfig(): Boolean {
        if (overMax) {
            ToastUtils.showInfo(this.popupInfo.thresholdInfo?.maxTips ?: "")
            return false
        }

        if (belowMin) {
            ToastUtils.showInfo(this.popupInfo.thresholdInfo?.minTips ?: "")
            return false
        }

        return true
    }

    private fun initPriceViewStatus(priceSubmitBtnGroup: GlobalButtonGroup) {
        val currencySymbol = popupInfo.config?.currencySymbol ?: ""
        DriverLogger.getInstance().d3(logTag, "iniPriceViewStatus，currencySymbol ： $currencySymbol")
        priceSymbol.setFontStyle(32)
        priceEdit.setFontStyle(32)

        priceSymbol.text =  popupInfo.config?.currencySymbol?: ""

        // A blank or unparsable currentPrice makes BigDecimal throw, so the box is left empty and
        // the check below takes the empty branch, disabling confirm.
        val currentPrice = popupInfo.config?.currentPrice ?: ""
        DriverLogger.getInstance().d3(logTag, "iniPriceViewStatus，currentPrice ： $currentPrice")
        var inputAmount = ""
        try {
            inputAmount = CurrencyFormatter.getInstance().formatNumber(BigDecimal(popupInfo.config?.currentPrice ?: ""), -1, 1)
        } catch (all: Exception) {
            all.printStackTrace()
            AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 2, "iniPriceViewStatus: ${all}")
        }
        DriverLogger.getInstance().d3(logTag, "iniPriceViewStatus，currentPrice ： $inputAmount")
        priceEdit.setText(inputAmount)

        // True here keeps the minus button disabled when the starting price lies strictly between
        // the thresholds.
        editPriceChangeCompare(priceSubmitBtnGroup, priceEdit.text.toString(), true)
    }

    /**
     * Subtracts subPriceCount from the amount and clamps at the min threshold, e.g. 10 - 2 with
     * min 9 gives 9 and disables minus because 8 <= 9.
     */
    private fun actionDecrease(assignId: String?) {
        AnalysisReporter2.getInstance().reportStep(assignId, "broadcast", "minus")
        val minPrice = createShowAnimation()
        val originPrice = priceEdit.text.toString().let {
            if (TextUtil.isBlank(it)) "" else it
        }
        DriverLogger.getInstance().d3(logTag, "actionDecrease，originPrice ： $originPrice")

        val originformat = originPrice.let {
            ElvishNumberFormatter.getInstance().formatPlain(it)
        }

        // Blank or non-numeric text throws here; the click listener catches it.
        val finalPrice = BigDecimal(originformat)
        val subVal = popupInfo.config?.subPriceCount.let {
            if (TextUtil.isBlank(it)) "" else it!!
        }
        DriverLogger.getInstance().d3(logTag, "actionDecrease，subVal ： $subVal")

        val subPrice = BigDecimal(subVal)

        val couldCounterPrice = finalPrice.subtract(subPrice)


        var minPriceInner = minPrice
        // Reaching the min exactly also disables minus, since no further step is allowed.
        if (couldCounterPrice <= minPrice) {
            setActionStyle(priceDecrease, false)
        } else {
            setActionStyle(priceDecrease, true)
            minPriceInner = couldCounterPrice
        }

        val ipkKey = formatIpkPrice(subPrice)
        showIpkText(ipkKey ?: "", false)
        var amountStr = CurrencyFormatter.getInstance().formatNumber(minPriceInner, -1, 1)
        DriverLogger.getInstance().d3(logTag, "actionDecrease finalPrice ：" + amountStr)

        // Writing the box triggers the text listener, which re-evaluates the flags for the new
        // amount.
        priceEdit.setText(amountStr)
    }

    /**
     * Adds addPriceCount and clamps at the max threshold, e.g. 10 + 2 with max 11 gives 11 and
     * disables plus because 12 >= 11.
     */
    private fun actionAdd(assignId: String?) {
        AnalysisReporter2.getInstance().reportStep(assignId, "broadcast", "add")
        // updateScrollMask returns the max threshold price, or 0 when it is missing or invalid.
        val maxPrice = updateScrollMask()
        val originPrice = priceEdit.text.toString().let {
            if (TextUtil.isBlank(it)) "" else it
        }

        DriverLogger.getInstance().d3(logTag, "actionAdd，originPrice ： $originPrice")

        val originformat = originPrice.let {
            ElvishNumberFormatter.getInstance().formatPlain(it)
        }

        val finalPrice = BigDecimal(originformat)
        val subVal = popupInfo.config?.addPriceCount.let {
            if (TextUtil.isBlank(it)) "" else it!!
        }
        DriverLogger.getInstance().d3(logTag, "actionAdd，subVal ： $subVal")

        val subPrice = BigDecimal(subVal)

        val couldCounterPrice = finalPrice.add(subPrice)



        var maxPriceInner = maxPrice
        // Landing exactly on the max also disables plus.
        if (couldCounterPrice >= maxPrice) {
            setActionStyle(priceAdd, false)
        } else {
            setActionStyle(priceAdd, true)
            maxPriceInner = couldCounterPrice
        }

        val ipkKey = formatIpkPrice(couldCounterPrice)
        showIpkText(ipkKey ?: "", false)
        var amountStr = CurrencyFormatter.getInstance().formatNumber(maxPriceInner, -1, 1)
        DriverLogger.getInstance().d3(logTag, "actionAdd finalPrice ：" + amountStr)

        priceEdit.setText(amountStr)
    }


    /**
     * Blank input disables confirm and minus; otherwise the amount is compared with max first,
     * then min, so with min above max the max branch wins.
     */
    private fun editPriceChangeCompare(priceSubmitBtnGroup: GlobalButtonGroup, string: String?, isFirstInitSet: Boolean) {
        if (string != null && !TextUtil.isBlank(string)) {
            try {
                // Confirm is enabled before parsing, so unparsable text leaves it enabled with the
                // flags unchanged from the previous run.
                priceSubmitBtnGroup.button1Enabled = true
                val operatePrice = ElvishNumberFormatter.getInstance().formatPlain(string)
                DriverLogger.getInstance().d3(logTag, "editPriceChangeCompare，operatePrice ： $operatePrice")

                val finalPrice = BigDecimal(operatePrice)
                val minPriceInner = createShowAnimation()
                val maxPriceInner = updateScrollMask()


                //超过最高价
                if (finalPrice.compareTo(maxPriceInner) >= 0) {
                    // Equal to max keeps overMax false and shows the normal ipk value; only a
                    // strictly greater amount shows the max tip in warning colour.
                    overMax = finalPrice.compareTo(maxPriceInner) > 0
                    belowMin = false

                    setActionStyle(priceAdd, false)
                    setActionStyle(priceDecrease, true)

                    val ipkKey = if (overMax) {
                        var maxPriceDecimalStr = ""
                        // The max tip replaces the ipk line only when an ipk divisor is
                        // configured; without one the line is hidden.
                        createHideAnimation()?.let {
                            maxPriceDecimalStr = popupInfo.thresholdInfo?.maxTips ?: ""
                        }
                        maxPriceDecimalStr
                    } else formatIpkPrice(finalPrice)?: ""

                    DriverLogger.getInstance().d3(logTag, "editPriceChangeCompare，maxPriceDecimal ipkStr ： $ipkKey")
                    showIpkText(ipkKey, overMax)
                    //低于最低价
                } else if (finalPrice.compareTo(minPriceInner) <= 0) {
                    // Same rule as the max branch: equal to min is allowed, strictly below sets
                    // belowMin.
                    belowMin = finalPrice.compareTo(minPriceInner) < 0
                    overMax = false

                    setActionStyle(priceDecrease, false)
                    setActionStyle(priceAdd, true)
                    val ipkKey = if (belowMin) {
                        var minPriceDecimalStr = ""
                        createHideAnimation()?.let {
                            minPriceDecimalStr = popupInfo.thresholdInfo?.minTips ?: ""
                        }
                        minPriceDecimalStr
                    } else formatIpkPrice(finalPrice)?: ""

                    DriverLogger.getInstance().d3(logTag, "editPriceChangeCompare，minPriceDecimal ipkStr ： $ipkKey")
                    showIpkText(ipkKey, belowMin)
                } else {
                    // Strictly inside the range clears both flags so confirm can pass
                    // ensureConfig.
                    belowMin = false
                    overMax = false

                    //不超最大，不低于最小
                    setActionStyle(priceAdd, true)
                    //首次初始化时不启用减号按钮
                    if (!isFirstInitSet) {
                        setActionStyle(priceDecrease, true)
                    }
                    // Without a divisor formatIpkPrice returns null and the ipk line is hidden.
                    formatIpkPrice(finalPrice)?.let {
                        showIpkText(it, false)
                    } ?: showIpkText("", false)
                }
            } catch (all: Exception) {
                all.printStackTrace()
                AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 2, "editPriceChangeCompare: ${all}")
            }
        } else {
            //输入为空时禁用确认按钮和减号
            priceSubmitBtnGroup.button1Enabled = false
            // With a divisor configured, an empty box shows prefix + "--" + suffix as a
            // placeholder; otherwise the ipk line is hidden.
            var ipkText = ""
            if (createHideAnimation() != null) {
                ipkText = (popupInfo.config?.ipkPrefix ?: "") + "--" + (popupInfo.config?.ipkSuffix ?: "")
            }
            showIpkText(ipkText, false)
            setActionStyle(priceDecrease, false)
        }
    }

    /**
     * Returns the max threshold price; a blank or invalid value falls back to 0 and is reported,
     * which marks every positive amount as over max.
     */
    private fun updateScrollMask(): BigDecimal {
        var maxPrice: BigDecimal
        val highestStr = popupInfo.thresholdInfo?.maxPrice.let {
            if (TextUtil.isBlank(it)) "" else it!!
        }
        DriverLogger.getInstance().d3(logTag, "getMaxPriceDecimal，maxPrice ： $highestStr")
        maxPrice = BigDecimal("0")
        try {
            maxPrice = BigDecimal(highestStr)
        } catch (all: Exception) {
            all.printStackTrace()
            AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 2, "getMaxPriceDecimal: ${all}")
        }
        return maxPrice
    }

    //减号的最小价格
    private fun createShowAnimation(): BigDecimal {
        var miniPrice: BigDecimal
        val miniStr = popupInfo.thresholdInfo?.minPrice.let {
            if (TextUtil.isBlank(it)) "" else it!!
        }
        DriverLogger.getInstance().d3(logTag, "getMinPriceDecimal，miniPrice ： $miniStr")

        miniPrice = BigDecimal("0")
        try {
            miniPrice = BigDecimal(miniStr)
        } catch (all: Exception) {
            all.printStackTrace()
            AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 2, "getMinPriceDecimal: ${all}")
        }
        return miniPrice
    }

    //ipk 除数，未配置或无法解析时为 null
    private fun createHideAnimation(): BigDecimal? {
        var ipkPriceDecimal: BigDecimal? = null
        ipkPriceDecimal = try {
            if (!TextUtil.isBlank(popupInfo.config?.ipkDivisor)) {
                DriverLogger.getInstance().d3(logTag, "getMinPriceDecimal，ipkDivisor ： ${popupInfo.config?.ipkDivisor!!}")
                BigDecimal(popupInfo.config?.ipkDivisor!!)
            } else {
                null
            }
        } catch (all: Exception) {
            AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 2, "getIpkDivisorDecimal: ${all}")
            null
        }
        return ipkPriceDecimal
    }

    /**
     * Sets enabled state, background tint and text colour together so clickability always matches
     * the look.
     */
    private fun setActionStyle(view: GlobalTextView, isValid: Boolean) {
        val bgDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.bg_price_action_fee_tag,
                null
        )
        if (isValid) {
            view.isEnabled = true
            bgDrawable?.let {
                try {
                    bgDrawable.setTint(selectByTheme(ThemeAttrUtils.getColor(context, R.attr.driver_color_brand), ThemeAttrUtils.getColor(context, R.attr.driver_color_brand_dark)))
                    view.background = bgDrawable
                } catch (all: Exception) {
                    all.printStackTrace()
                    AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 3, "bgDrawable: ${all}")
                }
            }
            // Only the text colour of enabled buttons depends on country; the disabled style is
            // the same for all.
            if(CountryUtils.isCountry("brazil")){
                view.setTextColor(selectByTheme(getColor(R.color.color_333333), getColor(R.color.color_333333)))
            }else{
                view.setTextColor(selectByTheme(getColor(R.color.white), getColor(R.color.white)))
            }
        } else {
            view.isEnabled = false
            bgDrawable?.let {
                try {
                    bgDrawable.setTint(selectByTheme(getColor(R.color.color_EAEAEA), getColor(R.color.color_666666)))
                    view.background = bgDrawable
                } catch (all: Exception) {
                    all.printStackTrace()
                    AnalysisReporter2.getInstance().reportError(orderId, "broadcast", 3, "bgDrawable: ${all}")
                }
            }
            view.setTextColor(selectByTheme(getColor(R.color.color_C5C5C5), getColor(R.color.color_333333)))
        }
    }

    /**
     * A blank string hides the line; isFullForEnd switches to the warning colour used for
     * threshold tips.
     */
    private fun showIpkText(ipkStr: String, isFullForEnd: Boolean) {
        if (TextUtil.isNotBlank(ipkStr)) {
            priceIpk.visibility = View.VISIBLE
            priceIpk.text =ipkStr
            if (isFullForEnd) {
                priceIpk.setTextColor(selectByTheme(getColor(R.color.driver_color_common_secondary_warning), getColor(R.color.driver_color_common_secondary_warning_dark)))
            } else {
                priceIpk.setTextColor(selectByTheme(getColor(R.color.color_666666), getColor(R.color.color_999990)))
            }
        } else {
            priceIpk.visibility = View.GONE
        }
    }



    //拼接 ipk 文案
    private fun formatIpkPrice(price: BigDecimal): String? {
        // Divides by the divisor to two places, half up, e.g. 10 / 4 gives 2.50, then wraps it in
        // the configured prefix and suffix.
        val ipkPriceDecimal = createHideAnimation()
        return try {
            if (ipkPriceDecimal != null) {
                // A zero divisor makes divide throw, and the catch returns null so the ipk line is
                // hidden.
                val priceFinal = price.divide(ipkPriceDecimal, 2, BigDecimal.ROUND_HALF_UP)
                val amountStr = CurrencyFormatter.getInstance().formatNumber(priceFinal, -1, 1)
                DriverLogger.getInstance().d3(logTag, amountStr)
                (popupInfo.config?.ipkPrefix?.let { "$it" } ?: "") + amountStr + (popupInfo.config?.ipkSuffix?.let { "$it" } ?: "")
            } else {
                DriverLogger.getInstance().d3(logTag, "")
                null
            }
        } catch (all: Exception) {
            null
        }
    }

    /**
     * Gets the plain-formatted amount and the raw box text when the driver confirms a price within
     * the thresholds.
     */
    interface PriceCallBack{
        fun onPriceChanged(formatPrice:String, price:String)
    }


    /**
     * Picks the dark value only when the popup was built with isDark true.
     */
    private fun selectByTheme(lightvalue: Int, darkvalue: Int): Int {
        return if (this.isDarkTheme) darkvalue else lightvalue
    }
}
