/*
 * Builds the Pix search screen by inflating a layout into the given parent and exposing three view
 * holders for the header, the search box and the suggestion list. Each holder is created lazily
 * from its own container the first time its accessor is called. Binding a presenter also paints
 * the root background.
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
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixSearchView
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixSuggestViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierPixSuggestViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierSearchViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierPixSearchView(private val mContext: Context, parent: ViewGroup) : GlobalCashierBaseView<IGlobalCashierPixMainPresenter>(), IGlobalCashierPixSearchView {

    /**
     * With a non-null parent, inflate attaches the layout to it and returns the parent itself, so
     * mRootView, getView() and the background colour all refer to the passed-in parent, not to the
     * layout's own top view.
     */
    private val mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_pix_search, parent) as ViewGroup

    /**
     * Each holder is built once, on the first call of its accessor; findViewById searches only
     * inside mRootView, so the container ids must exist in the inflated layout.
     */
    private val mHeaderViewHolder by lazy {
        GlobalCashierHeaderViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_header_container))
    }

    private val mSearchViewHolder by lazy {
        GlobalCashierSearchViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_search_container))
    }

    private val mSuggestViewHolder by lazy {
        GlobalCashierPixSuggestViewHolder.newInstance(mContext, mRootView.findViewById(R.id.layout_suggest_container))
    }

    /**
     * The background is set after super.bindPresenter runs, and it is set again on every bind.
     */
    override fun bindPresenter(presenter: IPresenter<out IView>) {
        super.bindPresenter(presenter)
        mRootView.setBackgroundColor(Color.parseColor("#F3F4F5"))
    }

    override fun headerView(): IGlobalCashierHeaderViewHolder? {
        return mHeaderViewHolder
    }

    override fun searchView(): IGlobalCashierSearchViewHolder? {
        return mSearchViewHolder
    }

    override fun suggestView(): IGlobalCashierPixSuggestViewHolder? {
        return mSuggestViewHolder
    }

    override fun getView(): View? {
        return mRootView
    }
}
