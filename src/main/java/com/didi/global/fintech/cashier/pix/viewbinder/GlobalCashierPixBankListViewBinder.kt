/*
 * Binds the full Pix bank list from moreBanks, forwards item and logo taps to the presenter, and
 * hands the view holder's section result to PixActionManager. It also exposes scrolling and tip
 * display, and both are ignored while no view holder is attached.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankListViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixListViewHolder
import com.didi.global.fintech.cashier.ui.PixBankClickListener
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class GlobalCashierPixBankListViewBinder(
    presenter: IGlobalCashierPixMainPresenter
) : GlobalCashierBaseViewBinder<IGlobalCashierPixListViewHolder, IGlobalCashierPixMainPresenter, PixOpenBanksResponse>(presenter), IGlobalCashierPixBankListViewBinder
{
    override fun setupView(data: Any?) {
        super.setupView(data)
        viewHolder?.apply {
            clickListener(object: PixBankClickListener{
                override fun onItemClick(pixBankData: PixBankData) {
                    // Item taps pass 2 as the second argument, unlike grid taps (1) and suggestion
                    // taps (3).
                    presenter.onBankClick(pixBankData, 2)
                }

                override fun onLogoClick(pixBankData: PixBankData) {
                    presenter.onLogoClick(pixBankData)
                }
            })
        }

        val items = srcData?.moreBanks?.run {
            ViewBinderDataParser.parseDataList(this, ViewBinderDataParser.Companion::transferPixBankItemToPixBankData)
        }

        items?.let {
            // updateSections gets whatever updateItems returns; without a view holder nothing.
            viewHolder?.updateItems(it)?.let { sections -> PixActionManager.updateSections(sections) }
        }

        // show a placeholder when neither list has any bank
        val hasDataList = srcData?.oftenBanks?.filterNotNull()?.isNotEmpty() == true ||
                srcData?.moreBanks?.filterNotNull()?.isNotEmpty() == true

        // Runs after the moreBanks update, so the single HOLDER item replaces it; e.g. oftenBanks
        // = null and moreBanks = [null] leave both checks false, and the list ends with just
        // HOLDER.
        if (!hasDataList) {
            viewHolder?.updateItems(arrayListOf(PixBankData.HOLDER))
        }
    }

    override fun scrollTo(dst: String) {
       viewHolder?.scrollTo(dst)
    }

    // Not an override, so callers need this concrete type to reach it.
    fun showTip(text: String?) {
        viewHolder?.showTips(text)
    }

    // Hidden only for an empty moreBanks; a null srcData or moreBanks gives null != 0, which is
    // true.
    override fun defaultVisible(): Boolean =  srcData?.moreBanks?.size != 0
}
