package com.didiglobal.biz.broadorder.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didiglobal.biz.broadorder.widget.BounceDotsDrawable
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.widget.CircleProgressDrawable
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.global.didi.elvish.CurrencyFormatter
import com.garvidor.didi.util.ScreenUtils

class StriveOrderButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {

    /**
     * setState maps these values to styles. Any other value hides the button.
     */
    companion object {
        // 可抢单
        const val STATE_CAN_STRIVE = 1

        // 不可抢单
        const val STATE_CANNOT_STRIVE = 0

        const val STATE_CANNOT_STRIVE_WITH_ORDER = 2
    }

    private var currentState = STATE_CAN_STRIVE
    val state: Int
        get() = currentState
    private var loading = false
    /**
     * These colors are read once here. The setters only store new values; call refresh() to
     * rebuild the background and reapply the state.
     */
    private var normalColor = resources.getColor(R.color.color_common_main_style_normal)
    private var backgroundPressedColor = resources.getColor(R.color.color_common_main_style_press)
    private var textColor = resources.getColor(R.color.color_common_main_style_text_normal)
    private lateinit var buttonBackgroundDrawable: Drawable
    private val titleView: TextView
    private val descView: TextView
    private val loadingView: View
    private val countdownView: TextView
    private val loadingDrawable: BounceDotsDrawable
    private val countdownDrawable: CircleProgressDrawable = CircleProgressDrawable()
    fun setBackgroundNormalColor(normalColor: Int) {
        this.normalColor = normalColor
    }

    fun setBackgroundPressedColor(pressedColor: Int) {
        this.backgroundPressedColor = pressedColor
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    val isLoading: Boolean
        get() = loading

    /**
     * Stops both animations, hides the desc, loading and countdown views, and restores the normal
     * background. currentState is left unchanged.
     */
    fun reset() {
        descView.visibility = GONE
        loadingDrawable.stop()
        loadingView.visibility = GONE
        loadingView.setBackgroundDrawable(loadingDrawable)
        countdownDrawable.stop()
        countdownView.visibility = GONE
        countdownView.setBackgroundDrawable(countdownDrawable)
        setBackgroundDrawable(buttonBackgroundDrawable)
        loading = false
    }

    fun setState(newState: Int) {
        val background: Drawable
        val titleColor: Int
        val otherColor: Int
        when (newState) {
            STATE_CANNOT_STRIVE_WITH_ORDER -> {
                val g = GradientDrawable()
                g.shape = GradientDrawable.RECTANGLE
                // Any radius larger than half the view's height gives fully rounded ends.
                g.cornerRadius = ScreenUtils.dpToPx(Int.MAX_VALUE.toFloat()).toFloat()
                AssitHookUtil.setColor(g, -0x2b3aa)
                background = g
                titleColor = Color.WHITE
                otherColor = Color.WHITE
            }
            STATE_CANNOT_STRIVE -> {
                val g = GradientDrawable()
                g.shape = GradientDrawable.RECTANGLE
                g.cornerRadius = ScreenUtils.dpToPx(Int.MAX_VALUE.toFloat()).toFloat()
                AssitHookUtil.setColor(g, -0x6e5f4c)
                background = g
                titleColor = 0x66FFFFFF
                otherColor = Color.WHITE
            }
            STATE_CAN_STRIVE -> {
                background = buttonBackgroundDrawable
                titleColor = textColor
                otherColor = textColor
            }
            else -> {
                // An unknown state hides the button and keeps the previous currentState.
                visibility = GONE
                return
            }
        }
        setBackgroundDrawable(background)
        titleView.setTextColor(titleColor)
        descView.setTextColor(titleColor)
        countdownView.setTextColor(otherColor)
        countdownDrawable.arcColor = otherColor
        // The countdown is stopped only on a real state change, so reapplying the same state (as
        // refresh does) keeps it running.
        if (currentState != newState) {
            countdownDrawable.stop()
        }
        currentState = newState
    }

    fun setTitle(titleText: CharSequence) {
        titleView.text = titleText
    }

    fun setDesc(descText: CharSequence) {
        if (descText.isEmpty()) descView.visibility = GONE
        else {
            descView.visibility = VISIBLE
            descView.text = descText
        }
    }

    /**
     * While the animation runs, repeated calls only update the text. The duration comes from the
     * call that started it.
     */
    fun setCountdown(countdown: Long) {
        countdownView.visibility = VISIBLE
        countdownView.text = CurrencyFormatter.getInstance().formatTime(countdown.toInt())
        if (!countdownDrawable.isRunning) {
            countdownDrawable.startAnimation(countdown)
        }
    }

    fun pauseCountdown() {
        if (countdownDrawable.isRunning) {
            countdownDrawable.pause()
        }
    }

    fun resumeCountdown() {
        if (countdownDrawable.isRunning) {
            countdownDrawable.resume()
        }
    }

    /**
     * Saves the desc and countdown visibility in their tags so stopLoading can restore them. The
     * guard keeps a second call from overwriting the saved values. The title is not restored.
     */
    fun startLoading(title: CharSequence?) {
        if (loading) return
        titleView.text = title
        descView.tag = descView.visibility
        descView.visibility = GONE
        countdownView.tag = countdownView.visibility
        countdownView.visibility = GONE
        loadingView.visibility = VISIBLE
        loadingDrawable.start()
        loading = true
    }

    fun stopLoading() {
        if (!loading) return
        // A tag that isn't an Int leaves that view's visibility as it is.
        if (descView.tag is Int) descView.visibility = descView.tag as Int
        if (countdownView.tag is Int) countdownView.visibility = countdownView.tag as Int
        loadingView.visibility = GONE
        loadingDrawable.stop()
        loading = false
    }

    private fun buildButtonBackground() {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = ScreenUtils.dpToPx(Int.MAX_VALUE.toFloat()).toFloat()
        AssitHookUtil.setColor(drawable, normalColor)
        buttonBackgroundDrawable = RippleDrawable(ColorStateList.valueOf(backgroundPressedColor), drawable, null)
    }

    /**
     * Rebuilds the background with the current colors, then reapplies the current state so
     * STATE_CAN_STRIVE picks up the new drawable.
     */
    fun refresh() {
        buildButtonBackground()
        setState(state)
    }

    init {
        inflate(context, R.layout.broadorder_ordershow_strive_order_button, this)
        titleView = findViewById(R.id.text)
        descView = findViewById(R.id.desc)
        loadingView = findViewById(R.id.loading)
        countdownView = findViewById(R.id.countdown)
        // The loading dots keep the text color from construction; setTextColor does not change
        // them.
        loadingDrawable = BounceDotsDrawable(textColor)
        // Must run before reset(), which sets buttonBackgroundDrawable as the background.
        buildButtonBackground()
        reset()
    }
}
