package com.didi.payment.wallet_ui.loading

import android.view.View
import android.view.ViewGroup

/**
 * Puts a page's own view ([customView], an empty or error state) in the place of its content view
 * ([showCustom]), and the content back ([revert]), in the content's parent and layout.
 */
class ViewController<T : View> private constructor(private val content: View, val customView: T?) {

    fun showCustom() {
        val custom = customView ?: return
        val parent = content.parent as? ViewGroup ?: return
        if (custom.parent == null) {
            parent.addView(custom, parent.indexOfChild(content) + 1, content.layoutParams)
        }
        custom.visibility = View.VISIBLE
        content.visibility = View.GONE
    }

    fun revert() {
        customView?.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun <T : View> create(content: View, customView: T?): ViewController<T> = ViewController(content, customView)
    }
}
