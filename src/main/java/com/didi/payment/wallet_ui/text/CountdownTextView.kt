/*
 * Shows a remaining time as zero-padded hours, minutes and seconds in three TextViews inflated
 * from a layout. startCountDown cancels any running CountDownTimer and starts one that ticks every
 * second and updates the fields from its own counter. Detaching from the window cancels the timer.
 */
package com.didi.payment.wallet_ui.text

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.didiglobal.driver.au.R

class CountdownTextView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {
    private lateinit var tvH: TextView
    private lateinit var tvM: TextView
    private lateinit var tvS: TextView
    /**
     * Millisecond units used to split the remaining time into fields.
     */
    val s = 1000
    val m = 60 * s
    val h = 60 * m

    internal var timer: CountDownTimer? = null

    init {
        View.inflate(context, R.layout.wallet_ui_countdown_text, this)
        tvH = findViewById(R.id.tv_walletCountdownH)
        tvM = findViewById(R.id.tv_walletCountdownM)
        tvS = findViewById(R.id.tv_walletCountdownS)
    }

    fun startCountDown(millisInFuture: Long) {
        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture, 1000) {
            // times is lowered by one second per tick rather than read from millisUntilFinished,
            // so the shown value follows the number of ticks.
            var times = millisInFuture
            var num1: Long = 0
            var num2: Long = 0
            var num3: Long = 0

            override fun onTick(millisUntilFinished: Long) {
                if (times == 0L) {
                    timer?.cancel()
                } else {
                    times -= s
                }

                // For times 3,725,000 ms: 1 hour, remainder 125,000 gives 2 minutes, then 5,000
                // gives 5 seconds, shown as 01:02:05.
                num1 = times / h
                num2 = times % h / m
                num3 = times % h % m / s

                tvH.text = if (num1 < 10) {
                    "0$num1"
                } else {
                    "$num1"
                }

                tvM.text = if (num2 < 10) {
                    "0$num2"
                } else {
                    "$num2"
                }

                tvS.text = if (num3 < 10) {
                    "0$num3"
                } else {
                    "$num3"
                }
            }

            override fun onFinish() {
                timer?.cancel()
                tvH.text = "00"
                tvM.text = "00"
                tvS.text = "00"
            }
        }
        timer?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    fun cancel() {
        timer?.cancel()
    }

}
