/*
 * Shows suggested Pix banks as a plain vertical list, reusing the list layout and
 * PixBankListAdapter of the sectioned bank list but without its decoration, section names or
 * scrolling. initView has to run first to set the lateinit recycler view and adapter. updateItems
 * copies the caller's list, wraps each bank with its group and replaces the adapter contents, and
 * clickListener hands the callback straight to the adapter.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.global.fintech.cashier.ui.IGlobalCashierPixSuggestViewHolder
import com.didi.global.fintech.cashier.ui.PixBankClickListener
import com.didi.global.fintech.cashier.ui.viewholder.adapter.PixBankListAdapter
import com.didi.global.fintech.cashier.ui.widget.indexview.GlobalCashierSectionWrapper
import com.didiglobal.driver.au.R

class GlobalCashierPixSuggestViewHolder : GlobalCashierBaseViewHolder,
    IGlobalCashierPixSuggestViewHolder {

    constructor(context: Context, parent: ViewGroup) : super(context, parent)

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierPixSuggestViewHolder {
            return GlobalCashierPixSuggestViewHolder(context, parent)
        }
    }

    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: PixBankListAdapter
    private val mData = mutableListOf<PixBankData>()

    override fun initView() {
        super.initView()
        mRv = getView(R.id.recyclerView)

        mAdapter = PixBankListAdapter()
        mRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRv.adapter = mAdapter
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_bank_list
    }

    override fun updateItems(list: List<PixBankData>) {
        mData.clear()
        mData.addAll(list.toList())
        val wrapperLis = mutableListOf<GlobalCashierSectionWrapper>()
        // Wrappers still carry each bank's group even though no section names are returned here,
        // so the adapter gets the same wrapper type as the sectioned list.
        mData.forEach {
            wrapperLis.add(GlobalCashierSectionWrapper(it.group, it))
        }
        mAdapter.update(wrapperLis)
    }

    override fun clickListener(listener: PixBankClickListener) {
        mAdapter.setListener(listener)
    }
}
