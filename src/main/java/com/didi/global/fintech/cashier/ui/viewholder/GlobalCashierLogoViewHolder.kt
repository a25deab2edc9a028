/*
 * Shows a static logo block that only supplies its layout and adds no views, fields or update
 * methods beyond those of the base view holder.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import com.didi.global.fintech.cashier.ui.IGlobalCashierLogoViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierLogoViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent), IGlobalCashierLogoViewHolder {
    companion object {
        fun newInstance(context: Context, parent: ViewGroup) =
            GlobalCashierLogoViewHolder(context, parent)
    }

    /**
     * Only calls the base, since the logo needs no view lookups.
     */
    override fun initView() {
        super.initView()
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_logo
    }
}
