/*
 * Shows a circular loading indicator with a progress value and a text label. initView binds the
 * circle view once, and updatePercent then refreshes it; because circle is lateinit, updatePercent
 * must not run before initView has set it.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import com.didi.global.fintech.cashier.ui.IGlobalCashierLoadingCircleViewHolder
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.payment.base.widget.CircleLoadingView
import com.didiglobal.driver.au.R

class GlobalCashierLoadingCircleViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent), IGlobalCashierLoadingCircleViewHolder {
    companion object {
        fun newInstance(context: Context, parent: ViewGroup) =
            GlobalCashierLoadingCircleViewHolder(context, parent)
    }

    /**
     * Set in initView; being lateinit, reading it before that throws.
     */
    lateinit var circle: CircleLoadingView

    override fun initView() {
        super.initView()
        circle = getView(R.id.trans_pay_result_circleloading_view)
    }

    /**
     * Passes percent to the view as is, so any scaling or range check is left to
     * CircleLoadingView.
     */
    override fun updatePercent(percent: Double, content: String) {
        circle.setProgress(percent)
        circle.content(content)
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_loading_cricle
    }
}
