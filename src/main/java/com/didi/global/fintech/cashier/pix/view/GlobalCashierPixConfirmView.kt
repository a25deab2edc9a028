/*
 * Builds the Pix confirmation screen. It inflates the shared common Pix layout into the parent and
 * exposes two holders, each created lazily on its first request. The bound presenter fetches them
 * through headerView, for the header in layout_header_container, and through confirmView, for the
 * confirmation holder in layout_detail_container.
 */
package com.didi.global.fintech.cashier.pix.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.global.fintech.cashier.core.contract.IPresenter
import com.didi.global.fintech.cashier.core.contract.IView
import com.didi.global.fintech.cashier.core.view.GlobalCashierBaseView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixConfirmView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixConfirmViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierPixConfirmViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierPixConfirmView(
    private val mContext: Context,
    parent: ViewGroup): GlobalCashierBaseView<IGlobalCashierPixMainPresenter>(), IGlobalCashierPixConfirmView {
    private val mRootView: ViewGroup

    init {
        // With a non-null parent, inflate attaches the layout and returns the parent, so mRootView
        // is that parent group; this init block runs before any holder can be requested.
        mRootView =
            LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_pix_common,parent) as ViewGroup
    }

    private val mHeaderViewHolder: IGlobalCashierHeaderViewHolder by lazy {
        GlobalCashierHeaderViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_header_container))
    }
    private val mConfirmViewHolder: IGlobalCashierPixConfirmViewHolder by lazy {
        GlobalCashierPixConfirmViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_detail_container))
    }

    override fun bindPresenter(presenter: IPresenter<out IView>) {
        super.bindPresenter(presenter)

        // Unlike the copy and details views, this view repaints its root background once a
        // presenter is bound, after the base binding has run.
        mRootView.setBackgroundColor(Color.parseColor("#F3F4F5"))
    }

    override fun headerView(): IGlobalCashierHeaderViewHolder {
        return mHeaderViewHolder
    }

    override fun confirmView(): IGlobalCashierPixConfirmViewHolder {
        return mConfirmViewHolder
    }


    override fun getView(): View {
        return mRootView
    }
}
