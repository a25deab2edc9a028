/*
 * Builds the Pix copy-code screen. It inflates the copy layout into the parent and exposes a
 * header holder and a PixCopyCodeViewHolder, each created lazily from its container on the first
 * call to headerView or copyView. Its presenter type is IGlobalCashierPixCopyPresenter, not the
 * main Pix presenter used by the sibling screens.
 */
package com.didi.global.fintech.cashier.pix.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.global.fintech.cashier.core.view.GlobalCashierBaseView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyView
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IPixCopyCodeViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.PixCopyCodeViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierPixCopyView(
    private val mContext: Context,
    parent: ViewGroup) : GlobalCashierBaseView<IGlobalCashierPixCopyPresenter>(), IGlobalCashierPixCopyView {

    private val mRootView: ViewGroup

    init {
        // Passing parent makes inflate attach the layout and return parent, so the holders'
        // findViewById lookups search the whole parent group.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_pix_copy,parent) as ViewGroup
    }

    private val mHeaderViewHolder: IGlobalCashierHeaderViewHolder by lazy {
        GlobalCashierHeaderViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_header_container))
    }
    private val mCopyViewHolder: IPixCopyCodeViewHolder by lazy {
        PixCopyCodeViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_container))
    }

    override fun headerView(): IGlobalCashierHeaderViewHolder {
        return mHeaderViewHolder
    }

    override fun copyView(): IPixCopyCodeViewHolder {
        return mCopyViewHolder
    }

    override fun getView(): View {
        return mRootView
    }
}
