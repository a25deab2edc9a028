/*
 * Shows bank suggestions from a plain list of PixBankItem and routes item and logo taps to the
 * presenter. setupView picks one of three displays from the bound list: parsed items, a single
 * HOLDER placeholder, or an empty list.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.model.net.response.pix.PixBankItem
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixSuggestViewHolder
import com.didi.global.fintech.cashier.ui.PixBankClickListener
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class GlobalCashierPixBankSuggestViewBinder(presenter: IGlobalCashierPixMainPresenter)
    : GlobalCashierBaseViewBinder<IGlobalCashierPixSuggestViewHolder, IGlobalCashierPixMainPresenter, List<PixBankItem>>(presenter)
{
    override fun defaultVisible(): Boolean = true

    /**
     * Returns true for every input, null included.
     */
    override fun validate(data: Any?): Boolean = true

    override fun setupView(data: Any?) {
        super.setupView(data)
        viewHolder?.apply {
            clickListener(object: PixBankClickListener{
                override fun onItemClick(pixBankData: PixBankData) {
                    // Suggestion taps pass 3 to onBankClick.
                    presenter.onBankClick(pixBankData, 3)
                }

                override fun onLogoClick(pixBankData: PixBankData) {
                    presenter.onLogoClick(pixBankData)
                }
            })
        }
        //根据DATA区别展示内容
        when(srcData?.isNotEmpty()) {
            // If parseDataList returns null here, no update is made and the previous items stay.
            true -> srcData?.let {
                ViewBinderDataParser.parseDataList(it, ViewBinderDataParser.Companion::transferPixBankItemToPixBankData)?.let {
                    viewHolder?.updateItems(it)
                }
            }
            // An empty list, e.g. srcData = [], shows the placeholder, while a null srcData on the
            // next branch clears the list.
            false -> viewHolder?.updateItems(arrayListOf(PixBankData.HOLDER))
            null -> viewHolder?.updateItems(arrayListOf())
        }
    }
}
