/*
 * Binds one trip-picker order item to a recycled list row and wires the row's actions. inflate
 * looks up every view once and registers a single combined dark-mode action, so it must run before
 * refresh reads the lateinit fields. refresh first resets the status area through updateStatus.
 * That step cancels any running countdown and may start a new CountDownViewTimer or a guide
 * animation. refresh then fills the text fields and the three info rows, whose values are parsed
 * from brace-marked strings, and sets click handlers that call TripPickerManager,
 * GrabOrderQueryManager and the trackers. Each holder keeps its own timer and guide-animation
 * view, while recall_id in the companion is shared by every holder.
 */
package com.didi.gsui.economy.trippicker.item

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.TripPickerAdapter
import com.didi.gsui.economy.trippicker.config.apollo.TouchReportSwitch
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.gsui.economy.trippicker.touch.TouchManagerHelper
import com.didi.gsui.economy.trippicker.view.NumberRollTextview
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.BackgroundDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.common.ui.DebounceClickListener
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.util.CountdownTimer
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.kotlinext.getDrawable
import com.didiglobal.kotlinext.hide
import com.didiglobal.kotlinext.show
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton
import com.garvidor.didi.util.ScreenUtils
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * A holder is reused for different items as rows scroll, so each bind step resets what the
 * previous item set: info rows are hidden first, the timer is cancelled and the guide layout is
 * hidden.
 */
class OrderItemViewHolder(val context: Context, itemView: View, private val recycler: RecyclerView) : BaseEasyViewHolder<NPullOrdersResponse.OrderItem>(context, itemView, recycler) {

    private lateinit var fromAddr: TextView
    private lateinit var toAddr: TextView
    private lateinit var orderItemContentLayout: View
    private lateinit var warningLayout: View
    private lateinit var warningTxt: TextView
    private lateinit var psgPhoto: ImageView
    private lateinit var psgStar: TextView
    private lateinit var frequent: TextView
    private lateinit var orderType: TextView
    private lateinit var startDestDist: TextView
    private var priceTitleIcon: ImageView? = null
    private lateinit var priceTitle: TextView
    private var price: NumberRollTextview? = null
    private lateinit var priceSymbol: TextView
    private lateinit var startDistTitle: TextView
    private lateinit var startDist: TextView
    private lateinit var startDistSymbol: TextView
    private lateinit var estimateTimeTitle: TextView
    private lateinit var estimateTime: TextView
    private lateinit var estimateTimeSymbol: TextView
    /**
     * Internal so that NewTypeStyle can restyle the tag when dark mode changes.
     */
    internal lateinit var newType: TextView
    private lateinit var acceptBtn: GlobalButton
    private lateinit var bargainBtn: GlobalButton
    private lateinit var statusLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Internal because CountDownViewTimer writes the remaining-time text into it on every tick.
     */
    internal lateinit var waitingTextView: GlobalTextView
    private lateinit var failedStatusTextView: GlobalTextView
    /**
     * At most one per holder. It is cancelled at the start of every updateStatus so that a
     * recycled row never keeps ticking with an earlier item's text.
     */
    private var countDownTimer: CountdownTimer? = null
    private lateinit var priceLayout: View
    private lateinit var startDistLayout: View
    private lateinit var estimateTimeLayout: View


    /**
     * If the wrapper is null, or d() yields no item, nothing is rebound and the row keeps its
     * previous content.
     */
    override fun refresh(entity: me.xsfdev.easyadapterlib.a_2<NPullOrdersResponse.OrderItem>?) {
        entity?.let { entity ->
            entity.d()?.let { item ->
                // 数据处理
                updateStatus(item)
                psgStar.text = item.passenger_star
                frequent.text = item.frequency
                // Only the first tag is shown. A null or empty list hides the tag view.
                item.order_tag.let {
                    if (it == null || it.isEmpty()) {
                        orderType.visibility = View.GONE
                    } else {
                        orderType.visibility = View.VISIBLE
                        orderType.text = it[0]
                    }
                }
                fromAddr.text = item.start_address
                toAddr.text = item.dest_address
                // Braces mark bold parts. For "12 {km} away", start=3 and end=6, so bold covers
                // "{km". Deleting "{" shrinks the span to "km", then "}" (now at index 5) is
                // deleted, giving "12 km away" with "km" bold. The loop repeats for each remaining
                // pair.
                item.start_dest_distance?.let {
                    val builder = SpannableStringBuilder(it)
                    var start = builder.indexOf("{")
                    var end = builder.indexOf("}")
                    while (start > -1 && end > -1) {
                        try {
                            builder.setSpan(StyleSpan(Typeface.BOLD), start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            builder.delete(start, start + 1).delete(end - 1, end)
                            start = builder.indexOf("{")
                            end = builder.indexOf("}")
                        } catch (e: Exception) {
                            start = -1
                            end = start
                        }

                    }

                    startDestDist.text = builder
                }
                // Only the value 1 shows the tag. Any other value hides it, and is_danger works
                // the same way.
                if (item.is_new_order == 1) {
                    newType.visibility = View.VISIBLE
                    newType.text = TextUtil.getString(R.string.GDriver_car_New_CiEQ)
                } else {
                    newType.visibility = View.GONE
                }
                if (item.is_danger == 1) {
                    warningLayout.visibility = View.VISIBLE
                    warningTxt.text = item.danger_msg
                } else {
                    warningLayout.visibility = View.GONE
                }
                updateInfoView(item.infos, item.newPriceInfo)
                //事件绑定
                if (item.isShowAcceptButton == 1) {
                    acceptBtn.show()
                    acceptBtn.setOnClickListener(DebounceClickListener(300L) {
                        TripPickerManager.pendingOrderStatus = layoutPosition + 1
                        // The status value 100 matches the branch in updateStatus that shows only
                        // the progress bar with empty text.
                        GrabOrderQueryManager.pushOrderStatus(item.order_id, 100)
                        TripPickerManager.requestStrive(item.order_id, 0, null, item.cyborgToken)
                        // The adapter's toDataPosition turns the layout position into a data index
                        // for tracking, and the shared recall_id is attached.
                        TripPickerTracker.trackTripAcceptClick(item.order_id, (recycler.adapter as TripPickerAdapter).toDataPosition(layoutPosition), recall_id, item.status)
                        // This extra report is sent only when the bargain button is also offered
                        // for the order.
                        if (item.isShowBargainButton == 1) {
                            AnalysisReporter2.getInstance().report(item.order_id, "trippicker", 0)
                        }
                    })
                    // A touch listener is added only while the switch is on.
                    if (TouchReportSwitch.getInstance().isTouchReportEnabled) {
                        acceptBtn.setOnTouchListener(TouchManagerHelper.getInstance().getTouchListener("claim"))
                    }
                } else {
                    acceptBtn.hide()
                }
                if (item.isShowBargainButton == 1) {
                    bargainBtn.show()
                    // Shows a loading dialog on the top activity, if there is one, before asking
                    // TripPickerManager for the bargaining price.
                    bargainBtn.setOnClickListener(DebounceClickListener(300L) {
                        TripPickerManager.pendingOrderStatus = layoutPosition + 1
                        RawActivity.getTopActivity()?.showLoadingDialog()
                        TripPickerManager.showBargainingPrice(context,
                                item.order_id, item.cyborgToken)
                        TripPickerTracker.trackTripNegotiateClick(item.order_id, (recycler.adapter as TripPickerAdapter).toDataPosition(layoutPosition), recall_id)
                    })
                } else {
                    bargainBtn.hide()
                }
            }
        }
    }

    /**
     * All three rows and the price-title icon and color are reset first, because this row may
     * still show an earlier item. The rows are then filled by position: infos[0] is price,
     * infos[1] is pickup distance and infos[2] is estimated time, and any extra entries are
     * ignored. For example, two entries show price and distance while time stays hidden.
     */
    private fun updateInfoView(infos: List<NPullOrdersResponse.LabeledValue>?, newPriceInfo: NPullOrdersResponse.NewPriceInfo?) {
        priceLayout.visibility = View.GONE
        startDistLayout.visibility = View.GONE
        estimateTimeLayout.visibility = View.GONE
        priceTitleIcon?.visibility = View.GONE
        priceTitleIcon?.setImageDrawable(null)
        TextUtil.setTextColorFromString(priceTitle, "#999999")
        if (null == infos || infos.isEmpty()) {
            return
        }

        // 价格
        price?.setFont(0)
        // priceVal is the number taken from inside the braces. It is passed on so the roll
        // animation can end on the displayed text.
        val priceVal = updateInfoViewItem(priceLayout, priceTitle, price, priceSymbol, infos[0])
        // Applied after the price row is filled, so a new-price title overrides infos[0].title.
        if (newPriceInfo != null) {
            updateNewPriceInfo(priceTitle, priceTitleIcon, price, newPriceInfo, priceVal)
        }

        if (infos.size < 2) {
            return
        }

        // 距离
        updateInfoViewItem(startDistLayout, startDistTitle, startDist, startDistSymbol, infos[1])

        // A list of exactly two entries stops here, leaving the time row hidden from the reset
        // above.
        if (infos.size < 3) {
            return
        }

        // 时间
        updateInfoViewItem(estimateTimeLayout, estimateTimeTitle, estimateTime, estimateTimeSymbol, infos[2])
    }

    /**
     * @return 返回value内容字符串
     */
    private fun updateInfoViewItem(parentView: View, titleView: TextView, valView: TextView?, unitSymbolView: TextView, info: NPullOrdersResponse.LabeledValue?): String? {
        // A null entry leaves its row hidden, as updateInfoView left it, and returns null, which
        // blocks the price roll animation.
        if (null == info) {
            return null
        }
        titleView.text = info.title
        titleView.visibility = View.VISIBLE

        // 花括号内的字符为数值，其余为单位符号
        var elvishValue = ""
        var symbolValue = ""
        var shouldShowElvish = false

        // Characters between "{" and the next "}" go to the number and all others go to the unit,
        // and the braces are dropped. "$ {30}" gives "30" and "$ ". "{1}h{5}m" gives "15" and
        // "hm", because braced parts are joined. A value with no braces yields an empty number.
        for (char in info.value) {
            if (char == '{') {
                shouldShowElvish = true
            }
            if (shouldShowElvish && char == '}') {
                shouldShowElvish = false
            }

            if (char == '{' || char == '}') {
                continue
            }

            if (shouldShowElvish) {
                elvishValue += char
            } else {
                symbolValue += char
            }
        }
        // Only the price view can be null here. In that case only the unit text is shown.
        valView?.text = elvishValue
        unitSymbolView.text = symbolValue
        parentView.visibility = View.VISIBLE
        return elvishValue
    }

    /**
     * A blank newPriceText keeps the title taken from infos[0].
     */
    private fun updateNewPriceInfo(titleView: TextView, titleIconView: ImageView?, priceView: NumberRollTextview?, newPriceInfo: NPullOrdersResponse.NewPriceInfo, priceVal: String?) {
        if (!newPriceInfo.newPriceText.isNullOrBlank()) {
            titleView.text = newPriceInfo.newPriceText
        }
        titleView.visibility = View.VISIBLE
        TextUtil.setTextColorFromString(titleView, newPriceInfo.newPriceTextColor)
        // The green dark-mode text color is bound only when a text color string is present.
        if (newPriceInfo.newPriceTextColor != null && newPriceInfo.newPriceTextColor.isNotEmpty()) {
            DarkModeManager.instance.bindAction(titleView, TextColor(titleView, Color.parseColor("#139C62")), true)
        }
        // The icon is shown, loaded and tinted green in dark mode only when both the icon value
        // and its view exist.
        if (newPriceInfo.newPriceIcon != null && titleIconView != null) {
            titleIconView.visibility = View.VISIBLE
            ImageLoader.loadImage(context, titleIconView, newPriceInfo.newPriceIcon)
            DarkModeManager.instance.bindAction(titleIconView, ViewColorFilter(titleIconView, Color.parseColor("#139C62")), true)
        }
        // isFirstTime is cleared on the item after rolling, so a later rebind of the same item
        // shows the price without animation. If either old or new price fails to parse, the flag
        // stays 1 and a later bind tries again.
        if (newPriceInfo.isFirstTime == 1 && priceVal?.isBlank() == false && adapterPosition < 5) {
            // 前五个item内、价格不为空且初次展示新价格时，才使用滚动动画
            val oldPrice = ElvishNumberFormatter.getLazyInstance().parseFloat(newPriceInfo.oldPriceValue)
            val newPrice = ElvishNumberFormatter.getLazyInstance().parseFloat(newPriceInfo.newPriceValue)
            if (oldPrice != null && newPrice != null) {
                priceView?.rollTo(oldPrice, newPrice, priceVal)
                newPriceInfo.isFirstTime = 0
            }
        }
    }

    /**
     * Status codes: 1 is waiting, with an optional countdown. 9, 4 and 5 show fixed content. 3, 6
     * and 101 show content that a tap dismisses. 100 shows only the progress bar. Any other code,
     * including 0, hides the area and may start the guide animation.
     */
    private fun updateStatus(item: NPullOrdersResponse.OrderItem) {
        guideAnimeLayout?.visibility=View.GONE
        countDownTimer?.cancel()
        when (item.status) {
            1 -> {
                statusLayout.visibility = View.VISIBLE
                // An empty listener replaces any dismiss listener left by an earlier bind and
                // keeps the layout clickable, so taps are consumed here instead of hiding it.
                statusLayout.setOnClickListener { }
                progressBar.visibility = View.VISIBLE
                failedStatusTextView.visibility = View.GONE
                // With count_down_timestamp 1000 and current_timestamp 970, this gives 30, so the
                // timer runs for 30000 ms and ticks each second. A result of 0 falls through to
                // the static text.
                val time = getCountDownSeconds(item.count_down_timestamp, item.current_timestamp)
                if (item.show_count_down && time > 0) {
                    // 设置倒计时
                    countDownTimer?.cancel()
                    countDownTimer = CountDownViewTimer(item, this, time * 1000)
                    countDownTimer?.start()
                } else {
                    waitingTextView.text = item.content    //显示静态文案
                }
            }
            9, //以下三个状态都不显示倒计时 显示静态的文案
            4, 5 -> {
                statusLayout.visibility = View.VISIBLE
                statusLayout.setOnClickListener { }
                progressBar.visibility = View.GONE
                waitingTextView.text = ""
                failedStatusTextView.visibility = View.VISIBLE
                failedStatusTextView.text = item.content
            }
            3, 6,
            101 -> { //显示静态文案 并显示点击可以消失的view
                statusLayout.visibility = View.VISIBLE
                // Only these states let a tap hide the status area.
                statusLayout.setOnClickListener { statusLayout.visibility = View.GONE }
                progressBar.visibility = View.GONE
                waitingTextView.text = ""
                failedStatusTextView.visibility = View.VISIBLE
                failedStatusTextView.text = item.content
            }
            100 -> {
                statusLayout.visibility = View.VISIBLE
                statusLayout.setOnClickListener { }
                progressBar.visibility = View.VISIBLE
                failedStatusTextView.visibility = View.GONE
                waitingTextView.text = ""
            }
            else -> {
                // The guide is considered only when no status area is shown.
                statusLayout.visibility = View.GONE
                checkIfShowGuideAnime(item)
            }
        }
    }

    /**
     * Runs only for a selected item with status 0. Clearing selected makes the guide play once per
     * selection, even if the row is bound again. Bargaining is switched off through
     * TripPickerManager before the animation starts.
     */
    private fun checkIfShowGuideAnime(item: NPullOrdersResponse.OrderItem) {
        if (!item.selected || item.status != 0) {
            return
        }
        item.selected = false
        TripPickerManager.setBargainingEnabled(false)
        guideAnimeLayout?.visibility=View.VISIBLE
        // Any earlier animation view is removed so that the layout holds only one, which is then
        // added at index 0.
        guideAnimeView?.let { guideAnimeLayout?.removeView(it) }
        guideAnimeView = null
        val orderId = item.order_id
        TripPickerTracker.trackNoviceTrainTriggerSwitch(orderId)
        // The click handler logs the switch event only if the post callback has not already logged
        // it, so the two paths do not both log it.
        var isAnimeVisibleOmgTrigger = false
        // Deferred until after layout so that the window location reflects where the row actually
        // sits.
        mItemView.post {
            // 检查导场动画是否在屏幕中展示
            val location = IntArray(2)
            mItemView?.getLocationInWindow(location)
            // Either coordinate above zero counts as shown. A view reported at (0,0) is treated as
            // not on screen.
            if (location[0] > 0 || location[1] > 0) {
                TripPickerTracker.trackNoviceTrainSwitch(orderId)
                isAnimeVisibleOmgTrigger = true
            }
        }
        // Kept in microseconds; the dismiss event reports how long the guide was up before the
        // tap.
        val startTime = TimeUtils.getCurrentTimeMicros()
        // A missing experiment counts as disabled, which selects the Lottie branch.
        val usePAG = (ApolloSdk.getExperiment("global_driver_animate_pag", false)?.isEnabled
                ?: false)
        if (usePAG) {
            val pagView = PAGView(context)
            val paramsPAG = LinearLayout.LayoutParams(ScreenUtils.dpToPx(71f), ScreenUtils.dpToPx(71f))
            pagView.layoutParams = paramsPAG
            guideAnimeLayout?.addView(pagView, 0)
            guideAnimeView = pagView
            pagView.setComposition(PAGFile.Load(context.assets, "trip_picker_multi_select_guide_pag.pag"))
            pagView.setRepeatCount(2)
            pagView.addListener(object : PAGView.PAGViewListener{
                override fun onAnimationStart(view: PAGView?) {}
                override fun onAnimationCancel(view: PAGView?) {}
                // In the PAG branch only the end event hides the layout, while the Lottie listener
                // also hides it on cancel. The tap handlers hide it directly in both cases.
                override fun onAnimationEnd(view: PAGView) {
                    guideAnimeLayout?.visibility = View.GONE
                }
                override fun onAnimationRepeat(view: PAGView?) {}
                override fun onAnimationUpdate(view: PAGView?) {}
            })
            // Replaces the plain hide-only listener set in inflate, adding the stop call and
            // tracking.
            guideAnimeLayout?.setOnClickListener {
                guideAnimeLayout?.visibility = View.GONE
                pagView.stop()
                TripPickerTracker.trackNoviceTrainDisappearClick(orderId, TimeUtils.getCurrentTimeMicros() - startTime)
                if (!isAnimeVisibleOmgTrigger) {
                    TripPickerTracker.trackNoviceTrainSwitch(orderId)
                }
            }
            pagView.play()
        } else {
            val lottieView = LottieAnimationView(context)
            lottieView.setAnimation(R.raw.trip_picker_multi_select_guide_lottie)
            lottieView.setRepeatCount(2)
            val params = LinearLayout.LayoutParams(ScreenUtils.dpToPx(71f), ScreenUtils.dpToPx(71f))
            lottieView.layoutParams = params
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    guideAnimeLayout?.visibility = View.GONE
                }
                override fun onAnimationEnd(animation: Animator) {
                    guideAnimeLayout?.visibility = View.GONE
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            guideAnimeLayout?.addView(lottieView, 0)
            guideAnimeView = lottieView
            guideAnimeLayout?.setOnClickListener {
                guideAnimeLayout?.visibility = View.GONE
                lottieView.cancelAnimation()
                TripPickerTracker.trackNoviceTrainDisappearClick(orderId, TimeUtils.getCurrentTimeMicros() - startTime)
                if (!isAnimeVisibleOmgTrigger) {
                    TripPickerTracker.trackNoviceTrainSwitch(orderId)
                }
            }
            lottieView.playAnimation()
        }
    }

    /**
     * A single recall_id is shared by every holder and stays empty until setRecallId is called. It
     * is read when a button is tapped, not when the row is bound.
     */
    companion object {
        private var recall_id = ""
        fun setRecallId(id: String) {
            recall_id = id
        }
    }


    /**
     * Resolves every view once per holder, and refresh depends on these lateinit fields.
     * statusWaitingView is kept only to set its dark background.
     */
    override fun inflate() {
        mItemView.apply {
            orderItemContentLayout = findViewById(R.id.trip_picker_item_content)
            warningLayout = findViewById(R.id.trip_picker_item_order_warn)
            warningTxt = findViewById(R.id.trip_picker_item_order_warn_txt)
            psgPhoto = findViewById(R.id.trip_picker_item_psg_photo)
            psgStar = findViewById(R.id.trip_picker_item_psg_star)
            frequent = findViewById(R.id.trip_picker_item_frequent)
            orderType = findViewById(R.id.trip_picker_item_order_type)
            priceLayout = findViewById(R.id.trip_picker_item_price_layout)
            priceTitle = findViewById(R.id.trip_picker_item_price_title)
            priceTitleIcon = findViewById(R.id.trip_picker_item_price_title_icon)
            price = findViewById(R.id.trip_picker_item_price)
            priceSymbol = findViewById(R.id.trip_picker_item_price_symbol)
            startDistLayout = findViewById(R.id.trip_picker_item_start_distance_layout)
            startDistTitle = findViewById(R.id.trip_picker_item_start_distance_title)
            startDist = findViewById(R.id.trip_picker_item_start_distance)
            startDistSymbol = findViewById(R.id.trip_picker_item_start_distance_symbol)
            estimateTimeLayout = findViewById(R.id.trip_picker_item_estimate_time_layout)
            estimateTimeTitle = findViewById(R.id.trip_picker_item_estimate_time_title)
            estimateTime = findViewById(R.id.trip_picker_item_estimate_time)
            estimateTimeSymbol = findViewById(R.id.trip_picker_item_estimate_time_symbol)
            fromAddr = findViewById(R.id.trip_picker_item_t1_addr)
            toAddr = findViewById(R.id.trip_picker_item_t2_addr)
            startDestDist = findViewById(R.id.trip_picker_item_start_dest_dist)
            newType = findViewById(R.id.trip_picker_item_order_new_type)
            acceptBtn = findViewById(R.id.trip_picker_item_accept)
            acceptBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            bargainBtn = findViewById(R.id.trip_picker_item_bargain)
            bargainBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
            statusLayout = findViewById(R.id.order_status)
            val statusWaitingView = findViewById<View>(R.id.waiting_status)
            progressBar = findViewById(R.id.count_down_timer)
            waitingTextView = findViewById(R.id.status_waiting_desc)
            failedStatusTextView = findViewById(R.id.status_failed_desc)
            guideAnimeLayout = findViewById(R.id.ll_multi_select_guide_lottie)
            // This default only hides the layout. checkIfShowGuideAnime replaces it with a
            // listener that also stops the animation and logs.
            guideAnimeLayout?.setOnClickListener { guideAnimeLayout?.visibility = View.GONE }
            // One combined action is bound to the row's root, so every listed color, background
            // and style change is applied or reverted together when dark mode changes.
            DarkModeManager.instance.bindAction(this@OrderItemViewHolder.itemView, DarkModeManager.combine(listOf(
                    BackgroundDrawable(warningLayout, getDrawable(R.drawable.bg_trip_picker_item_status_dark)!!),
                    BackgroundDrawable(orderItemContentLayout, getDrawable(R.drawable.bg_trip_picker_item_dark)!!),
                    TextColor(priceSymbol, Color.parseColor("#E3E3E3")),
                    TextColor(price!!, Color.parseColor("#CCCCCC")),
                    TextColor(startDist, Color.parseColor("#E3E3E3")),
                    TextColor(startDistSymbol, getColor(R.color.driver_color_common_white)),
                    TextColor(estimateTime, Color.parseColor("#E3E3E3")),
                    TextColor(estimateTimeSymbol, getColor(R.color.driver_color_common_white)),
                    TextColor(fromAddr, Color.parseColor("#ACACAC")),
                    TextColor(toAddr, Color.parseColor("#ACACAC")),
                    TextColor(startDestDist, getColor(R.color.driver_color_common_light_gray)),
                    NewTypeStyle(this, this@OrderItemViewHolder),
                    object : DarkModeManager.ViewAction() {
                        // In dark mode the dark variant of each button style is used. revert sets
                        // the normal styles again.
                        override fun apply() {
                            acceptBtn.applyButtonStyle(true, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                            bargainBtn.applyButtonStyle(true, GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
                        }

                        override fun revert() {
                            acceptBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                            bargainBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
                        }
                    },
                    BackgroundDrawable(statusLayout, getDrawable(R.drawable.bg_trip_picker_item_status_dark)!!),
                    TextColor(failedStatusTextView, getColor(R.color.driver_color_common_secondary_warning_dark)),
                    BackgroundColor(statusWaitingView, Color.parseColor("#141414"))
            )), true)
        }
    }

    private var guideAnimeLayout: LinearLayout? = null
    /**
     * Tracks the animation view currently inside guideAnimeLayout so that the next guide run can
     * remove it.
     */
    private var guideAnimeView: View? = null

    /**
     * A current timestamp of zero or less falls back to the device clock in seconds. Negative
     * differences clamp to 0. For example, timestamp 500 and current 600 give -100, which becomes
     * 0, so updateStatus shows static text instead of a countdown.
     */
    fun getCountDownSeconds(timeStamp: Int, currentTimeStamp: Int): Long {
        var current = currentTimeStamp
        if (current <= 0) {
            current = TimeUtils.getCurrentTimeSeconds().toInt()
        }
        val second = (timeStamp - current).toLong()
        return if (second < 0) 0 else second
    }
}
