/*
 * Resizes a view to the bottom of the window's visible frame on each global layout, so its height
 * tracks the on-screen keyboard while enabled. attach must run first to register the listener and
 * capture the layout params.
 */
package com.didiglobal.driver.core.support.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * 键盘高度计算辅助类
 */
class KeyboardAdjuster(private val childContent: View) {

    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    private var lastHeight: Int = 0
    private var enabled: Boolean = false
    private val layoutCallback = ViewTreeObserver.OnGlobalLayoutListener { adjustHeight() }

    /**
     * 启动键盘监听
     */
    fun attach() {
        enabled = true
        childContent.viewTreeObserver.addOnGlobalLayoutListener(layoutCallback)
        originalLayoutParams = childContent.layoutParams
    }

    /**
     * 移除监听
     */
    fun detach() {
        enabled = false
        childContent.viewTreeObserver.removeOnGlobalLayoutListener(layoutCallback)
    }

    /**
     * Pauses or resumes resizing without unregistering the listener.
     */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    private fun adjustHeight() {
        if (!enabled) return
        val newHeight = getVisibleBottom()
        // Only a change in the bottom edge triggers requestLayout: a drop from 2340 to 1500 sets
        // 1500 once, and later layouts at 1500 do nothing, which keeps the listener from
        // re-triggering itself.
        if (newHeight != lastHeight) {
            originalLayoutParams?.height = newHeight
            childContent.requestLayout()
            lastHeight = newHeight
        }
    }

    private fun getVisibleBottom(): Int {
        val rect = Rect()
        childContent.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }
}
