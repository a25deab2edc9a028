/*
 * Fills the Pix bank grid with the frequently used banks from a PixOpenBanksResponse. It also sets
 * the headings for those banks and for the remaining banks, whose items it never shows. Every view
 * call goes through viewHolder?, so with no view holder each step does nothing.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixGridViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class GlobalCashierPixBankGridViewBinder(presenter: IGlobalCashierPixMainPresenter)
    : GlobalCashierBaseViewBinder<IGlobalCashierPixGridViewHolder, IGlobalCashierPixMainPresenter, PixOpenBanksResponse>(presenter) {

    override fun setupView(data: Any?) {
        super.setupView(data)
        viewHolder?.apply {
            // Grid taps reach onBankClick with 1, while the list binder passes 2 and the suggest
            // binder 3.
            clickListener { item: PixBankData ->
                presenter.onBankClick(item, 1)
            }
        }

        // Stays false when oftenBanks or the parsed list is null, so the grid is then cleared
        // rather than keeping items from an earlier bind.
        var updated = false
        srcData?.run {
            oftenBanks?.let {item->
                viewHolder?.apply {
                    ViewBinderDataParser.parseDataList(item, ViewBinderDataParser.Companion::transferPixBankItemToPixBankData)?.let {
                        showOftenTitle(it.filterNotNull().isNotEmpty())
                        //bind data
                        updateItems(it)
                        updated = true
                    }
                }
            }
        }

        if (!updated) {
            viewHolder?.apply {
                showOftenTitle(false)
                //clear data
                updateItems(arrayListOf())
            }
        }

        // Records only that showAllTitle was called; with moreBanks = [null] it becomes true
        // although the heading is hidden.
        var allTitleShown = false
        srcData?.moreBanks?.let {
            viewHolder?.apply {
                showAllTitle(it.filterNotNull().isNotEmpty())
                allTitleShown = true
            }
        }

        if (!allTitleShown) {
            viewHolder?.showAllTitle(false)
        }
    }

    /**
     * null != 0 holds, so the grid shows when srcData or oftenBanks is null and hides only for an
     * empty oftenBanks.
     */
    override fun defaultVisible(): Boolean = srcData?.oftenBanks?.size != 0
}
