/*
 * Builds the top strip of a cashier page. The base class inflates the header layout into the
 * container and calls initView, which finds the back icon and the title. updateHeaderInfo has to
 * come after that to wire the back tap and set the title.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didiglobal.driver.au.R

/** The top of a cashier page: the back button and the page's title. */
class GlobalCashierHeaderViewHolder(context: Context, parent: ViewGroup) : GlobalCashierBaseViewHolder(context, parent), IGlobalCashierHeaderViewHolder {

    companion object {
        @JvmStatic
        fun newInstance(context: Context, parent: ViewGroup) = GlobalCashierHeaderViewHolder(context, parent)
    }

    /**
     * These are assigned in initView while the base constructor is still running. Giving them an
     * initializer here would overwrite those views once the base constructor returns.
     */
    private lateinit var back: ImageView
    private lateinit var title: TextView

    override fun layout(): Int = R.layout.viewholder_global_cashier_header

    override fun initView() {
        back = getView(R.id.iv_header_back)
        title = getView(R.id.tv_header_title)
    }

    /**
     * Each call replaces the earlier click listener. A null or empty name hides the title.
     */
    override fun updateHeaderInfo(clickListener: () -> Unit, cardDefaultName: String?) {
        back.click { clickListener() }
        title.content(cardDefaultName)
    }
}
