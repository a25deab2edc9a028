/*
 * Shows a status-bar countdown while a bargain response is awaited. bindWaitData fills the title
 * and subtitle and starts a one-second PausableCountdownTimer. In parallel it runs a
 * CircleProgressDrawable on the countdown text's background and StatusFilter filtering. Each tick
 * writes the remaining seconds into StatusFilter.orderStatus. When the timer finishes, the bar
 * clears the matching pending order id, empties its parent container, and shows and speaks a
 * notice. Detaching from the window stops the animation and the timer, and reports the final
 * state.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.bargain

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction
import com.didichuxing.driver.orderflow.common.finish.StatusFilter
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.widget.CircleProgressDrawable
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.util.PausableCountdownTimer
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.text.GlobalTextView
import com.global.didi.elvish.CurrencyFormatter
import com.garvidor.didi.util.ScreenUtils
import com.garvidor.didi.util.ToastUtils

/**
 * Views are looked up once in init; bindWaitData can be called again and replaces any running
 * countdown.
 */
class BargainWaitBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Stays "empty" until a bind succeeds, so the detach report carries that value for a
     * never-bound bar.
     */
    private var orderId: String? = "empty"
    private var countDownTimer: PausableCountdownTimer? = null
    private var countdownView: GlobalTextView? = null
    private var countdownDrawable: CircleProgressDrawable? = null
    private var waitingTitleView: GlobalTextView? = null
    private var subtitleView: GlobalTextView? = null

    init {
        inflate(context, R.layout.order_serving_bargain_wait_bar, this)
        // Padding is 16dp on both sides, 10dp on top and 6dp at the bottom, converted to pixels.
        val pH = ScreenUtils.dpToPx(16F)
        val pTop = ScreenUtils.dpToPx(10F)
        val pB = ScreenUtils.dpToPx(6F)
        setPadding(pH, pTop, pH, pB)
        countdownView = findViewById(R.id.bargain_countdown)
        waitingTitleView = findViewById(R.id.bargain_waiting_title)
        subtitleView = findViewById(R.id.bargain_waiting_subtitle)
    }

    fun bindWaitData(action: UpdateBargainWaitBarAction?) {
        action?.let {
            // A hidden action or a countdown of zero or less is ignored entirely, so any countdown
            // already running keeps going.
            if (it.isShow && it.bargainCountdown > 0) {
                val countdownSec = it.bargainCountdown

                orderId = it.orderId
                waitingTitleView?.setText(it.bargainWaitingTitle)
                subtitleView?.setText(it.bargainWaitingSubtitle)

                // The old timer and drawable are stopped before new ones are made, so two
                // countdowns never drive the same views or StatusFilter.
                countDownTimer?.cancel()
                countdownDrawable?.stop()
                countdownDrawable = CircleProgressDrawable().also {
                    countdownView?.background = it
                    it.startAnimation(countdownSec.toLong())
                }
                // The filter duration is the countdown in milliseconds, for example 30 seconds
                // becomes 30000.
                StatusFilter.getInstance().startFilter(countdownSec * 1000L)

                countDownTimer = object : PausableCountdownTimer(countdownSec * 1000L, 1000L) {
                    // Routes the final partial interval through onTick, so the display still
                    // updates before onFinish.
                    override fun onFinalWait(millisUntilFinished: Long) {
                        onTick(millisUntilFinished)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Rounds the remaining time up: 2999 ms gives 3, 1000 ms gives 2, and 0 to
                        // 999 ms gives 1. A running countdown therefore never shows or stores 0.
                        val timeInS = (millisUntilFinished / 1000 + 1L).toInt()
                        countdownView?.text = CurrencyFormatter.DistanceFormatter.getInstance().format(timeInS, false)
                        StatusFilter.getInstance().orderStatus = timeInS
                    }

                    override fun onFinish() {
                        // Here it is the bound action. The shared pending id is cleared only if it
                        // still belongs to this bar's order.
                        if (it.orderId == BroadOrderConfig.getInstance().pendingOrderId) {
                            BroadOrderConfig.getInstance().pendingOrderId = ""
                        }
                        countdownDrawable?.stop()
                        StatusFilter.getInstance().setFilterState(false, 0)
                        // Removing the parent's children detaches this bar, which runs the
                        // onDetachedFromWindow cleanup.
                        hideFromParent()
                        // The same string is shown as a long toast and spoken.
                        ToastUtils.showPlainLong(TextUtil.getString(R.string.GDriver_Flexserialorder__eJgw))
                        TtsManager.speak(TextUtil.getString(R.string.GDriver_Flexserialorder__eJgw))
                        AnalysisReporter2.getInstance().report(true, true, null, "wait_bar_wait_finish", ExtraParams2(key1 = it.orderId))
                    }
                }.apply {
                    start()
                }
            }
        }
    }

    /**
     * Acts on the parent rather than on this view, so every sibling in the container is removed
     * too.
     */
    private fun hideFromParent() {
        (parent as? ViewGroup)?.let {
            it.visibility = View.GONE
            it.removeAllViews()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownDrawable?.stop()
        // A positive value here is the last remaining-seconds figure from onTick. It is replaced
        // with -3 so it no longer reads as a live countdown.
        if (StatusFilter.getInstance().orderStatus > 0) {//还在倒计时
            StatusFilter.getInstance().orderStatus = -3
        }
        countDownTimer?.cancel()
        // The report carries the order id and whatever orderStatus ends up as after the step
        // above.
        AnalysisReporter2.getInstance().report(true, true, null, "wait_bar_detach", ExtraParams2(key1 = orderId, key2 = StatusFilter.getInstance().orderStatus.toString()))
    }
}
