/*
 * Builds the cashier redirect screen by inflating its layout into the given parent, then hands out
 * view holders for the loading circle, header and redirect areas, each found under the root by its
 * container id. Inflation happens once, in init, so the accessors can be called any time after
 * construction. Each accessor looks up its container and calls newInstance on every call; no
 * holder is cached here.
 */
package com.didi.global.fintech.cashier.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectView
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierLoadingCircleViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierRedirectViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierLoadingCircleViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierRedirectViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierRedirectView(private val mContext: Context,parent: ViewGroup) : GlobalCashierBaseView<IGlobalCashierRedirectPresenter>(),
        IGlobalCashierRedirectView {
    private val mRootView: ViewGroup
    override fun circleView(): IGlobalCashierLoadingCircleViewHolder {
        val groupCircle = mRootView.findViewById<ViewGroup>(R.id.layout_loading_container)
        return GlobalCashierLoadingCircleViewHolder.newInstance(mContext, groupCircle)
    }

    override fun headerView(): IGlobalCashierHeaderViewHolder {
        val group = mRootView.findViewById<ViewGroup>(R.id.layout_header_container)
        return GlobalCashierHeaderViewHolder.newInstance(mContext, group)
    }

    override fun redirectView(): IGlobalCashierRedirectViewHolder {
        val group = mRootView.findViewById<ViewGroup>(R.id.layout_redirect_container)
        return GlobalCashierRedirectViewHolder.newInstance(mContext, group)
    }

    override fun getView(): View? {
        return mRootView
    }

    init {
        // Because parent is passed as the root, the inflater attaches the layout to parent and
        // returns parent itself. So mRootView and getView() refer to parent, and the id lookups
        // search all of parent.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_redirect, parent) as ViewGroup
    }
}
