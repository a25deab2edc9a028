/*
 * Builds the policy page's view by inflating its layout into the given parent once, at
 * construction. The header and pay-button holders are then made over containers found in that
 * root. Each holder method calls newInstance again on the same container. The presenter arrives
 * through the base class's bindPresenter.
 */
package com.didi.global.fintech.cashier.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyView
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierPayBtnViewHolder
import com.didiglobal.driver.au.R

/** Inflates the policy layout into parent and hands out the holders of its header and agree button. */
class GlobalCashierPolicyView(private val mContext: Context, parent: ViewGroup) :
    GlobalCashierBaseView<IGlobalCashierPolicyPresenter>(), IGlobalCashierPolicyView {

    /**
     * inflate with a non-null parent and no attach flag attaches the layout and returns the parent
     * itself. So mRootView is the parent ViewGroup holding the layout, not the layout's own root
     * view.
     */
    private val mRootView: ViewGroup =
        LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_policy, parent) as ViewGroup

    /**
     * Looks up layout_header_container from mRootView, which is the whole parent, and wraps it in
     * a holder on every call.
     */
    override fun headerView(): IGlobalCashierHeaderViewHolder =
        GlobalCashierHeaderViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_header_container))

    /**
     * Works like headerView, but over layout_pay_btn_container; this page uses the pay button
     * holder as its agree button.
     */
    override fun btnView(): IGlobalCashierPayBtnViewHolder =
        GlobalCashierPayBtnViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_pay_btn_container))

    /**
     * Returns the parent that the layout was inflated into, as set up by the inflate call.
     */
    override fun getView(): View = mRootView
}
