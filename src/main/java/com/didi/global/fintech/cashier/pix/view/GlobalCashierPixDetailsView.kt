/*
 * Builds the Pix details screen from the same common layout and container ids as the confirm
 * screen, but places a details holder in layout_detail_container instead of a confirmation holder.
 * Both holders are created lazily on the first call to headerView or detailsView.
 */
package com.didi.global.fintech.cashier.pix.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.global.fintech.cashier.core.view.GlobalCashierBaseView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDetailsView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixDetailsViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierPixDetailsViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierPixDetailsView(
    private val mContext: Context,
    parent: ViewGroup
) : GlobalCashierBaseView<IGlobalCashierPixMainPresenter>(), IGlobalCashierPixDetailsView{

    private val mRootView: ViewGroup

    init {
        // inflate attaches the layout to the non-null parent and returns the parent, so mRootView
        // is that group. This class has no bindPresenter override, so it sets no background colour
        // of its own.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_pix_common,parent) as ViewGroup
    }

    private val mHeaderViewHolder: IGlobalCashierHeaderViewHolder by lazy {
        GlobalCashierHeaderViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_header_container))
    }
    private val mDetailsViewHolder: IGlobalCashierPixDetailsViewHolder by lazy {
        GlobalCashierPixDetailsViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_detail_container))
    }

    override fun headerView(): IGlobalCashierHeaderViewHolder {
        return mHeaderViewHolder
    }

    override fun detailsView(): IGlobalCashierPixDetailsViewHolder {
        return mDetailsViewHolder
    }

    override fun getView(): View {
        return mRootView
    }
}
