/*
 * A LinearLayout that, when a touch gesture starts on it, asks its parent not to intercept the
 * rest of the gesture.
 */
package com.didiglobal.driver.home.component.guide.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class NewbieGuideBgLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Requested only on ACTION_DOWN, so the parent leaves the whole following gesture to
            // this view.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }
}
