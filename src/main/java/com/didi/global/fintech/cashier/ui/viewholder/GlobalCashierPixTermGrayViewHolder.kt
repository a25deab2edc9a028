/*
 * Shows a gray term text: updateText sets the message only when the root view is a TextView and
 * otherwise does nothing, and a null message clears the text.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.didiglobal.driver.au.R

class GlobalCashierPixTermGrayViewHolder : GlobalCashierBaseViewHolder {
    constructor(context: Context, parent: ViewGroup) : super(context, parent)

    fun updateText(message: String?) {
        (mRootView as? TextView)?.text = message
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_details_term_text_gray
    }
}
