/*
 * Builds the Pix bank-selection screen. It inflates the bank layout into the given parent and
 * looks up the header, search, grid, list and index-bar containers once, at construction. It hands
 * each container to a view holder, which is created only when the presenter first asks for it
 * through headerView, searchView, gridView or listView. The bound presenter also calls
 * updateIndex, which loads the side index letters and forwards each selected letter to
 * PixActionManager. It calls clopps to collapse the title app bar.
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
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixGridViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixListViewHolder
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierHeaderViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierPixGridViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierPixListViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.GlobalCashierSearchViewHolder
import com.didi.global.fintech.cashier.ui.widget.indexview.GlobalCashierIndexBar
import com.didiglobal.driver.au.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class GlobalCashierPixBankView(private val mContext: Context,parent: ViewGroup):
        GlobalCashierBaseView<IGlobalCashierPixMainPresenter>(), IGlobalCashierPixBankView{
    /**
     * Because a non-null parent is passed, inflate attaches the layout to parent and returns
     * parent itself, so mRootView is the parent group and every lookup below searches all of it.
     * It must stay declared above those lookups, since Kotlin runs property initializers in
     * declaration order.
     */
    private val mRootView: ViewGroup =
        LayoutInflater.from(mContext).inflate(R.layout.view_global_cashier_pix_bank,parent) as ViewGroup
    private val mHeaderView = mRootView.findViewById<ViewGroup>(R.id.layout_header_container)
    private val mSearchView = mRootView.findViewById<ViewGroup>(R.id.fl_search_container)
    private val mGridView = mRootView.findViewById<ViewGroup>(R.id.fl_grid_container)
    private val mListView = mRootView.findViewById<ViewGroup>(R.id.fl_list_container)
    private val mCollps = mRootView.findViewById<CollapsingToolbarLayout>(R.id.ctl_title)
    private val mToolbar = mRootView.findViewById<AppBarLayout>(R.id.abl_title)
    private var indexBar: GlobalCashierIndexBar = mRootView.findViewById(R.id.indexBar)

    /**
     * Each holder is built from its container on first access, so a holder whose accessor is never
     * called is never created; lazy's default synchronized mode makes every later call return that
     * same instance.
     */
    private val mHeaderViewHolder: IGlobalCashierHeaderViewHolder by lazy {
        GlobalCashierHeaderViewHolder.newInstance(mContext, mHeaderView)
    }
    private val mSearchViewHolder: IGlobalCashierSearchViewHolder by lazy {
        GlobalCashierSearchViewHolder.newInstance(mContext, mSearchView)
    }

    private val mGridViewHolder: IGlobalCashierPixGridViewHolder by lazy {
        GlobalCashierPixGridViewHolder.newInstance(mContext, mGridView)
    }
    private val mListViewHolder: IGlobalCashierPixListViewHolder  by lazy {
        GlobalCashierPixListViewHolder.newInstance(mContext, mListView)
    }

    override fun bindPresenter(presenter: IPresenter<out IView>) {
        super.bindPresenter(presenter)
        with(mRootView) {
            // The background is painted only once a presenter is bound, after the base binding has
            // run.
            setBackgroundColor(Color.parseColor("#F3F4F5"))
        }
    }

    override fun updateIndex(list: MutableList<String>?) {
        // The section list, which may be null, goes to the index bar as is, and a listener for
        // letter changes is then attached.
        indexBar.setSections(list)
        indexBar.setOnIndexLetterChangedListener(object:GlobalCashierIndexBar.OnIndexLetterChangedListener{
            override fun onTouched(touched: Boolean) {
            }

            override fun onLetterChanged(c: CharSequence?, sectionIndex: Int, positionCertain: Float) {
                (c as String?)?.let {
                    PixActionManager.setSection(it)
                }
            }
        })

    }

    override fun clopps() {
        // Collapses the title app bar; setExpanded(false) animates only when the bar has already
        // been laid out.
        mToolbar.setExpanded(false)
    }

    override fun headerView(): IGlobalCashierHeaderViewHolder {
        return mHeaderViewHolder
    }

    override fun searchView(): IGlobalCashierSearchViewHolder {
        return mSearchViewHolder
    }

    override fun gridView(): IGlobalCashierPixGridViewHolder {
        return mGridViewHolder
    }

    override fun listView(): IGlobalCashierPixListViewHolder {
        return mListViewHolder
    }

    override fun getView(): View {
        return mRootView
    }

}
