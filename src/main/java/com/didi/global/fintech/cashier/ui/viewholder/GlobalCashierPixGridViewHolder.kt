/*
 * Shows Pix banks as a four-column grid under optional titles and a divider. initView must run
 * first, because it binds the views and builds the lateinit adapter. updateItems, clickListener
 * and the title toggles all go through those fields and would throw
 * UninitializedPropertyAccessException before it. Until updateItems is called the grid holds
 * placeholder items. After that, the caller's list replaces them and clicks go to the listener set
 * on the adapter.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixGridViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.adapter.PixBankGridAdapter
import com.didiglobal.driver.au.R

class GlobalCashierPixGridViewHolder : GlobalCashierBaseViewHolder, IGlobalCashierPixGridViewHolder {
    constructor(context: Context, parent: ViewGroup) : super(context, parent)

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierPixGridViewHolder {
            return GlobalCashierPixGridViewHolder(context, parent)
        }
    }

    private lateinit var mTvOften: TextView
    private lateinit var mTvAll: TextView
    private lateinit var mRv: RecyclerView
    private lateinit var mDivider: View

    private lateinit var adapter: PixBankGridAdapter
    private val mData = mutableListOf<PixBankData>()

    override fun initView() {
        super.initView()
        mTvOften = getView(R.id.tv_title)
        mTvAll = getView(R.id.tv_title1)
        mRv = getView(R.id.rv_items)
        mDivider = getView(R.id.sp_divider)

        adapter = PixBankGridAdapter()
        // With four columns, the six placeholders below fill one row of four and two cells of a
        // second row.
        mRv.layoutManager = GridLayoutManager(context, 4)
        mRv.adapter = adapter
        // Placeholder items shown until real data arrives
        adapter.update(List(6) { PixBankData.HOLDER })
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_bank_grid
    }

    override fun updateItems(list: List<PixBankData>) {
        // The incoming list is copied into mData, so later changes to the caller's list do not
        // reach the grid until the next call.
        mData.clear()
        mData.addAll(list.toList())
        adapter.update(mData)
    }

    override fun clickListener(listener: (data: PixBankData) -> Unit) {
        adapter.setListener(listener)
    }

    override fun showOftenTitle(value: Boolean) {
        // The divider is shown and hidden together with the often title, and showAllTitle leaves
        // it alone.
        mTvOften.visibility = ifElse(value, View.VISIBLE, View.GONE)
        mDivider.visibility = ifElse(value, View.VISIBLE, View.GONE)
    }

    override fun showAllTitle(value: Boolean) {
        mTvAll.visibility = ifElse(value, View.VISIBLE, View.GONE)
    }
}
