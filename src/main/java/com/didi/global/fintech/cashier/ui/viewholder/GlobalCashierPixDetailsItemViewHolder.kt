/*
 * Shows one line of Pix detail text; updateText sets it only when the inflated root view is a
 * TextView and otherwise does nothing.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.didiglobal.driver.au.R

class GlobalCashierPixDetailsItemViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent) {

    fun updateText(text: String?) {
        (mRootView as? TextView)?.text = text
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_details_item
    }
}
