/*
 * Consumes every touch before the parent rating view gets it, so the stars stay fixed.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 只读的星星评分view
 */
class StaticStarRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): StarRatingView(context, attrs, defStyle) {

    /**
     * Returning true without calling super marks each event as handled.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
