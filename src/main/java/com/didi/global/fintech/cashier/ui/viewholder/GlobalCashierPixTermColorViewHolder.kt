/*
 * Wraps a single underlined, colored term text whose root view is expected to be a TextView.
 * updateText returns the holder, so listener can be chained after it.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView

import com.didi.global.fintech.cashier.ui.kts.click
import com.didiglobal.driver.au.R

// 文本颜色 + 下划线
class GlobalCashierPixTermColorViewHolder : GlobalCashierBaseViewHolder {
    constructor(context: Context, parent: ViewGroup) : super(context, parent)

    fun updateText(message: String?): GlobalCashierPixTermColorViewHolder {
        (mRootView as? TextView)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG

        (mRootView as? TextView)?.text = message
        return this
    }

    /**
     * A null listener still installs a click handler, which then does nothing.
     */
    fun listener(listener: (() -> Unit)?) {
        mRootView.click {
            listener?.invoke()
        }
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_details_term_text_color
    }
}
