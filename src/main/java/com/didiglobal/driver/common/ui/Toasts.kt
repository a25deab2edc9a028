package com.didiglobal.driver.common.ui

import android.view.View
import android.view.ViewGroup

/**
 * View helpers of the common UI.
 */
object Toasts {

    /** Calls action with each direct child of group, in order. */
    @JvmStatic
    fun forEachChildView(group: ViewGroup, action: (View) -> Unit) {
        for (i in 0 until group.childCount) {
            action(group.getChildAt(i))
        }
    }
}
