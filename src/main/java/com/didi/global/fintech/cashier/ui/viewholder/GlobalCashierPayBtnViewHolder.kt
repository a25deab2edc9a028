/*
 * Renders the bottom pay area. initView looks up the button, the tips text and a divider, and
 * updateBtn later sets the button's enabled state, label and click action and the tips line in one
 * call. The view fields are lateinit, so initView must run before updateBtn.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didiglobal.driver.au.R

class GlobalCashierPayBtnViewHolder(context: Context, parent: ViewGroup) :
    GlobalCashierBaseViewHolder(context, parent), IGlobalCashierPayBtnViewHolder {
    companion object{
        fun newInstance(context: Context, parent: ViewGroup) =
            GlobalCashierPayBtnViewHolder(context, parent)
    }
    lateinit var payBtn: Button
    lateinit var dividerLayout: View
    lateinit var payTipsTV: TextView

    override fun initView() {
        super.initView()
        payBtn = getView(R.id.btn_pay)
        payTipsTV = getView(R.id.tv_schedule_payment_desc)
        dividerLayout = getView(R.id.divider_layout)
    }

    /**
     * Each call registers a new click handler that wraps the given lambda. A null text leaves the
     * button label empty, as TextView.setText does with null.
     */
    override fun updateBtn(enabled: Boolean, text: String?, tips: String?, click: () -> Unit) {
        payBtn.isEnabled = enabled
        payBtn.text = text
        payBtn.click{
            click()
        }
        payTipsTV.content(tips)
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_bottom
    }
}
