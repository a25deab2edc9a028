/*
 * Supplies a divider row for cashier lists by overriding layout() to return
 * view_item_divider_alpha_10, and newInstance only forwards to the constructor.
 */
package com.didi.global.fintech.cashier.ui.viewholder.divider

import android.content.Context
import android.view.ViewGroup

import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierBaseViewHolder
import com.didiglobal.driver.au.R

class DividerViewHolderAlpha10(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent) {

    override fun layout(): Int = R.layout.view_item_divider_alpha_10

    /**
     * Left empty because the divider has no views to look up or fill in.
     */
    override fun initView() {

    }

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): DividerViewHolderAlpha10 {
            return DividerViewHolderAlpha10(context, parent)
        }
    }

}
