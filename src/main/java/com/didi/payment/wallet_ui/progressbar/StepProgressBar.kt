/*
 * A step indicator view that inflates a row of step markers over a SpringProgress bar and hands
 * step counts, colors and the loaded callback on to that bar. Calling setLength rebuilds one
 * marker per step and sets the bar's maximum. The first boolean of the WalletStepProgressBar
 * styleable picks the animated marker layout and, after layout, shrinks the bar below this view's
 * height. Call setLength before setting steps: both step setters do nothing unless this view is
 * VISIBLE, and a length of zero or less hides it.
 */
package com.didi.payment.wallet_ui.progressbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.payment.wallet_ui.dp2px
import com.didiglobal.driver.au.R

class StepProgressBar : RelativeLayout {
    private var mStepPointContainer: LinearLayout? = null
    private var mProgressView: SpringProgress? = null
    private var mStepLayout: View? = null
    private var useAnimation = false
    /**
     * Starts at -1 so the first startProgressAnimation call with any other step is not skipped.
     */
    private var lastStep = -1
    private var progressBarHeight = 0
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.wallet_step_progress_layout, this)
        mContext = context
        mStepLayout = findViewById(R.id.step_layout)
        mStepPointContainer = findViewById(R.id.step_point_container)
        mProgressView = findViewById(R.id.progress_view)
        // Only index 0 of the styleable array is read; with null attrs or no value set, animation
        // stays off.
        val attributes = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.WalletStepProgressBar)
        useAnimation = attributes.getBoolean(0, false)
        attributes.recycle()
        mProgressView?.setUseAnimation(useAnimation)
        if (useAnimation) {
            // Deferred with post so this view's layoutParams, which its parent assigns, can be
            // read before the progress view is resized to that height minus dp2px(4F).
            post {
                progressBarHeight = layoutParams.height
                val layoutParams = mProgressView?.layoutParams
                if (layoutParams != null) {
                    layoutParams.height =
                        progressBarHeight - dp2px(4F).toInt()
                    mProgressView?.layoutParams = layoutParams
                }
            }
        }
    }


    /**
     * Only the list's size matters: one marker is inflated per element, attached to the container
     * afterwards rather than at inflate time.
     */
    private fun setPoint(dataList: ArrayList<Int>) {
        for ((index, _) in dataList.withIndex()) {
            val inflateView: View
            val countView: TextView
            if (useAnimation) {
                inflateView = LayoutInflater.from(mContext).inflate(
                    R.layout.wallet_step_anim_point,
                    mStepPointContainer as ViewGroup?, false
                )
                countView = inflateView.findViewById(R.id.steep_count_view)
            } else {
                inflateView = LayoutInflater.from(mContext).inflate(
                    R.layout.wallet_step_point,
                    mStepPointContainer as ViewGroup?, false
                )
                countView = inflateView.findViewById(R.id.steep_count_view)
            }
            mStepPointContainer?.addView(inflateView)
            // The last marker hides its count view; with 3 steps, indices 0 and 1 stay visible and
            // index 2 becomes INVISIBLE.
            if (index + 1 == dataList.size) {
                countView.visibility = View.INVISIBLE
            }
        }
    }

    fun setLength(step: Int) {
        if (step <= BAR_GONE_SIZE) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Old markers are removed first so repeated setLength calls don't stack rows.
        mStepPointContainer?.removeAllViews()
        val dataList = arrayListOf<Int>()
        for (i in 0 until step) {
            dataList.add(i)
        }
        setPoint(dataList)
        mProgressView?.setMaxCount(step)
    }

    /**
     * 设置当前步数
     *
     * @param count 当前步数
     */
    fun setCurrentStep(count: Int = 0) {
        // A bar hidden by setLength(0) or less silently drops this update.
        if (visibility == View.VISIBLE) {
            mProgressView?.setCurrentCount(count)
        }
    }

    private fun setCurrentStep(count: Int = 0, isAnima: Boolean) {
        if (visibility == View.VISIBLE) {
            mProgressView?.setCurrentCount(count, isAnima)
        }
    }

    /**
     * Falls back to 0 when the progress view was not found in the inflated layout.
     */
    val length: Int
        get() = mProgressView?.maxCount?.toInt() ?: 0
    val currentStep: Int
        get() = mProgressView?.currentCount?.toInt() ?: 0

    fun setProgressColor(leftColor: Int, rightColor: Int) {
        mProgressView?.setProgressColor(leftColor, rightColor)
    }

    fun setProgressBackColor(color: Int) {
        mProgressView?.setBackgroundColor(color)
    }

    fun setLoadedCallback(callback: ProgressLoadedCallback) {
        mProgressView?.setLoadedCallback(callback)
    }

    fun startProgressAnimation(step: Int) {
        // Repeating the current step is ignored. lastStep is stored even when the view is not
        // visible and the update is dropped, so that same step stays skipped later.
        if (step == lastStep) {
            return
        }
        lastStep = step
        setCurrentStep(lastStep, true)
    }

    companion object {
        /**
         * Any length at or below this hides the whole bar.
         */
        const val BAR_GONE_SIZE = 0
    }
}
