/*
 * A two-choice yes/no control that plays a fixed animation sequence once one side is tapped. The
 * tapped side shows its mask and reports 1 (yes) or 2 (no) through animBtnClick. The other side
 * then fades out over 100 ms and the tapped side fades out over 300 ms. After that, the other side
 * and its mask are hidden, the title is optionally replaced through startTitleAnimation, the
 * tapped side fades back in over 100 ms, and finally the ReasonInputView is shown. Both buttons
 * stop taking clicks after the first tap, so the sequence runs only once per instance.
 */
package com.didi.payment.commonsdk.commonview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.withCardBg
import com.didiglobal.driver.au.R

class YesOrNoAnimationView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.yes_or_no_animation_view, this)

        yesBtn = findViewById(R.id.yes_container)
        noBtn = findViewById(R.id.no_container)

        yesMaskView = findViewById(R.id.yes_mask_view)
        noMaskView = findViewById(R.id.no_mask_view)

        bottomView = findViewById(R.id.bottom_container)

        inputView = findViewById(R.id.reasonInput_v)

        // Brazil passenger clients get a different selected-state drawable on both masks.
        if (WalletCommonParamsUtil.isPassengerBrazilClient()) {
            yesMaskView?.setBackgroundDrawable(context.getDrawable(R.drawable.yes_no_btn_selected_bg_99))
            noMaskView?.setBackgroundDrawable(context.getDrawable(R.drawable.yes_no_btn_selected_bg_99))
        }

        // Both buttons start with a white card background built from the same dp-converted
        // arguments.
        yesBtn?.let { btn ->
            btn.withCardBg(UIUtil.dp2px(22.5f) * 1f, Color.WHITE, UIUtil.dp2px(8f) * 1f, Color.parseColor("#3D89A2AE"))

            btn.setOnClickListener {
                yesMaskView?.visibility = View.VISIBLE
                // The tapped button's background is redrawn with different arguments, and without
                // the extra size and colour that the initial call passes.
                yesBtn.withCardBg(UiUtils.floatSize(50), Color.WHITE)
                // 1: yes button clicked
                animBtnClick?.invoke(1)

                // fillAfter keeps each faded view at its end alpha, so the other button stays
                // invisible until it is set to GONE at the end of the second stage.
                val aa = AlphaAnimation(1.0f, 0.0f)
                aa.duration = 100
                aa.fillAfter = true
                // Each stage starts the next one from its end callback. Tap to input shown takes
                // about 100 + 300 + 100 ms, and the title swap runs at the same time as the final
                // fade-in.
                aa.setAnimationListener(AnimationEndListener(animationEnd = {
                    val aa = AlphaAnimation(1.0f, 0.0f)
                    aa.duration = 300
                    aa.fillAfter = true
                    aa.setAnimationListener(AnimationEndListener(animationEnd = {
                        noBtn?.visibility = View.GONE
                        noMaskView?.visibility = View.GONE
                        if (yesNewTitle.isNotEmpty()) {
                            startTitleAnimation(yesNewTitle)
                        }
                        val aa = AlphaAnimation(0.0f, 1.0f)
                        aa.duration = 100
                        aa.fillAfter = true
                        aa.setAnimationListener(AnimationEndListener(animationEnd = {
                            inputView?.visibility = View.VISIBLE
                        }))
                        yesBtn?.startAnimation(aa)
                    }))
                    yesBtn?.startAnimation(aa)
                }))
                // Only this first fade is started here. The later stages follow from its listener.
                noBtn?.startAnimation(aa)
                // Turning off clicks on both buttons stops a second tap from starting a second,
                // overlapping chain.
                btn.isClickable = false
                noBtn?.isClickable = false
            }
        }


        noBtn?.let { btn ->
            if (btn.elevation > 0) {

            }
            btn.withCardBg(UIUtil.dp2px(22.5f) * 1f, Color.WHITE, UIUtil.dp2px(8f) * 1f, Color.parseColor("#3D89A2AE"))

            btn.setOnClickListener {
                // Mirrors the yes handler, except that the callback fires before the mask is
                // shown.
                noBtn.withCardBg(UiUtils.floatSize(50), Color.WHITE)

                // 2: no button clicked
                animBtnClick?.invoke(2)
                noMaskView?.visibility = View.VISIBLE

                val aa = AlphaAnimation(1.0f, 0.0f)
                aa.duration = 100
                aa.fillAfter = true
                // Same three stages as the yes chain, with the roles of the two buttons swapped.
                aa.setAnimationListener(AnimationEndListener(animationEnd = {
                    val aa = AlphaAnimation(1.0f, 0.0f)
                    aa.duration = 300
                    aa.fillAfter = true
                    aa.setAnimationListener(AnimationEndListener(animationEnd = {
                        yesMaskView?.visibility = View.GONE
                        yesBtn?.visibility = View.GONE
                        if (noNewTitle.isNotEmpty()) {
                            startTitleAnimation(noNewTitle)
                        }
                        val aa = AlphaAnimation(0.0f, 1.0f)
                        aa.duration = 100
                        aa.fillAfter = true
                        aa.setAnimationListener(AnimationEndListener(animationEnd = {
                            inputView?.visibility = View.VISIBLE
                        }))
                        noBtn?.startAnimation(aa)
                    }))
                    noBtn?.startAnimation(aa)
                }))
                // The yes button is faded first, so the no button stays on screen.
                yesBtn?.startAnimation(aa)
                btn.isClickable = false
                yesBtn?.isClickable = false
            }
        }
    }

    var tvTitle: TextView? = null

    /**
     * An empty string means the title is not changed after the matching button's animation.
     */
    var yesNewTitle: String = ""//btn yes animation callback new title
    var noNewTitle: String = ""//btn no animation callback new title
    var yesBtn: FrameLayout? = null
    var noBtn: FrameLayout? = null

    /**
     * Called at once on the tap, before any animation runs.
     */
    var animBtnClick: ((Int) -> Unit)? = null

    var yesMaskView: View? = null
    var noMaskView: View? = null

    var bottomView: FrameLayout? = null

    var inputView: ReasonInputView? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wSpecNew = MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(), MeasureSpec.EXACTLY)
        super.onMeasure(wSpecNew, heightMeasureSpec)
    }

    /**
     * Forwards only the end of an animation. Start and repeat are ignored.
     */
    class AnimationEndListener(var animationEnd: ((Animation) -> Unit)?) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            animationEnd?.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**
     * Does nothing unless tvTitle has been assigned. Otherwise it fades the title out over 300 ms,
     * sets the new text, then fades it back in over 300 ms, so the text change is hidden.
     */
    internal fun startTitleAnimation(title: String) {
        if (tvTitle != null) {
            val textAnim = AlphaAnimation(1.0f, 0.0f)
            textAnim.duration = 300
            textAnim.fillAfter = true
            textAnim.setAnimationListener(AnimationEndListener {
                // tvTitle is read again when the fade-out ends, so a title cleared in the meantime
                // is skipped.
                tvTitle?.let { tvTitle ->
                    tvTitle.text = title
                    val textAnim = AlphaAnimation(0.0f, 1.0f)
                    textAnim.duration = 300
                    textAnim.fillAfter = true
                    tvTitle.startAnimation(textAnim)
                }
            })
            tvTitle?.startAnimation(textAnim)
        }
    }

    /**
     * A null hint is turned into an empty string before it is passed to the input view.
     */
    fun setInputHint(hint: String?) {
        inputView?.setEditTextHint(hint ?: "")
    }
}
