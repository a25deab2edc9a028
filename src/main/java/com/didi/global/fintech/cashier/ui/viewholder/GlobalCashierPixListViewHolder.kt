/*
 * Shows Pix banks as a vertical list split into sections, with a header-and-divider decoration and
 * a delayed tip bubble. updateItems wraps each bank with its group as the section key and hands
 * the wrappers to the adapter. It then returns the adapter's section names, and a caller can pass
 * one of these back to scrollTo to jump to that section. initView must run before any other
 * method, because the recycler view, adapter and decoration are lateinit fields set there.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.global.fintech.cashier.ui.IGlobalCashierPixListViewHolder
import com.didi.global.fintech.cashier.ui.PixBankClickListener
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.fintech.cashier.ui.viewholder.adapter.PixBankListAdapter
import com.didi.global.fintech.cashier.ui.widget.indexview.GlobalCashierHeaderDividerDecoration
import com.didi.global.fintech.cashier.ui.widget.indexview.GlobalCashierSectionWrapper
import com.didi.global.fintech.cashier.ui.widget.popup.CashierBubble
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R

class GlobalCashierPixListViewHolder : GlobalCashierBaseViewHolder, IGlobalCashierPixListViewHolder {
    constructor(context: Context, parent: ViewGroup) : super(context, parent)

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierPixListViewHolder {
            return GlobalCashierPixListViewHolder(context, parent)
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PixBankListAdapter
    private val mData = mutableListOf<PixBankData>()
    private lateinit var itemDecoration: GlobalCashierHeaderDividerDecoration

    override fun initView() {
        super.initView()
        recyclerView = getView(R.id.recyclerView)

        adapter = PixBankListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        itemDecoration = GlobalCashierHeaderDividerDecoration(GlobalCashierHeaderDividerDecoration.PIX_OPEN_BANK)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_pix_bank_list
    }

    override fun clickListener(listener: PixBankClickListener) {
        adapter.setListener(listener)
    }

    override fun updateItems(list: List<PixBankData>): List<String> {
        mData.clear()
        mData.addAll(list.toList())
        val wrapperLis = mutableListOf<GlobalCashierSectionWrapper>()
        mData.forEach {
            // Each bank becomes one wrapper keyed by its group, so for groups A, A, B the adapter
            // gets three wrappers keyed A, A and B. sections() is read back from the adapter only
            // after this update.
            wrapperLis.add(GlobalCashierSectionWrapper(it.group, it))
        }
        adapter.update(wrapperLis)

        return adapter.sections()
    }

    override fun scrollTo(section: String) {
        // Offset 0 puts the section's first row at the top of the list; with any layout manager
        // other than LinearLayoutManager nothing scrolls.
        val sectionPos = adapter.sectionPos(section)
        val manager = recyclerView.layoutManager
        if (manager is LinearLayoutManager) {
            manager.scrollToPositionWithOffset(sectionPos, 0)
        }
    }

    override fun showTips(tips: String?) {
        // Delayed so the first item is laid out before anchoring the bubble to it
        ThreadUtil.postDelayed({
            // getChildAt(0) is the first attached child, so the bubble points at the top visible
            // row. If the list has no children yet, or that row has no iv_item_logo, no bubble is
            // shown.
            val viewHolder = recyclerView.getChildAt(0)
            viewHolder?.findViewById<View>(R.id.iv_item_logo)?.also {
                CashierBubble.Builder(viewHolder.context)
                    .setText(tips)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutSideTouch(true)
                    .setDirection("top_left")
                    .build()
                    .show(it, -viewHolder.context.dp2px(13), viewHolder.context.dp2px(2))
            }
        }, 500)
    }
}
