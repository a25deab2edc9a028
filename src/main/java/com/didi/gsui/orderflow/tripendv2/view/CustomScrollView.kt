/*
 * A ScrollView whose touch scrolling can be turned off at runtime through a flag that onTouchEvent
 * checks.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 自定义可禁用触摸事件的 ScrollView。
 *
 * 通过 enable 属性控制触摸事件的处理，用于在需要时
 * 禁止用户滚动操作。
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ScrollView(context, attrs, defStyle) {

    /**
     * Read on each touch event, so a change takes effect from the next event.
     */
    var enable = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // 根据启用状态决定是否处理触摸事件
        return if (enable) {
            super.onTouchEvent(ev)
        } else {
            // Returning false declines the event, so this view does not scroll from it.
            false
        }
    }
}
