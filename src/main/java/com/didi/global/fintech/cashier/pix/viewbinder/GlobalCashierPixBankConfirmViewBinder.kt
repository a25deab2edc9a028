/*
 * Connects the Pix bank confirmation view holder to its presenter. setupView forwards the button,
 * CPF change, term and detail clicks to the presenter and fills the button, terms and confirm
 * items from the action data. initBankInfo and updateCpf later push values straight to the holder.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankConfirmViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixConfirmPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixConfirmViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class GlobalCashierPixBankConfirmViewBinder(presenter: IGlobalCashierPixConfirmPresenter)
    : GlobalCashierBaseViewBinder<IGlobalCashierPixConfirmViewHolder, IGlobalCashierPixConfirmPresenter, CashierAction>(presenter),
        IGlobalCashierPixBankConfirmViewBinder {


    override fun setupView(obj: Any?) {
        super.setupView(obj)
        viewHolder?.run {
            setOnBtnClick {
                presenter.onBtnClick()
            }

            setOnCpfChangeClick {
                presenter.onChangeCpf()
            }

            setOnTermClick {
                presenter.onTermClick(it)
            }

            setOnDetailClick {
                presenter.onDetailClick(it)
            }
        }

        // Every value is read through safe calls on srcData.actionData, so missing data reaches
        // the holder as null instead of throwing; parseDataList maps each raw item with the
        // transfer function it is given.
        viewHolder?.updateBtn(srcData?.actionData?.pixConfirmButton, srcData?.actionData?.pixTips)
        viewHolder?.updateTerm(
                ViewBinderDataParser.parseDataList(srcData?.actionData?.pixTerm, ViewBinderDataParser::transferPixOfficialLinkItemToBankLinkItem),
                srcData?.actionData?.explanation
        )

        viewHolder?.updateItem(ViewBinderDataParser.parseDataList(srcData?.actionData?.confirmItems, ViewBinderDataParser::transferPixOpenBankConfirmItemToConfirmItem))
    }

    /**
     * Like updateCpf, this does nothing when no view holder is attached.
     */
    override fun initBankInfo(data: PixBankData?) {
        viewHolder?.updateBankInfo(data)
    }

    override fun updateCpf(cpf: String) {
        viewHolder?.updateCpf(cpf)
    }

    override fun defaultVisible(): Boolean {
        return true
    }

    /**
     * Accepts any input, including null, so setup is never blocked here.
     */
    override fun validate(obj: Any?): Boolean {
        return true
    }
}
