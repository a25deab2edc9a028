/*
 * Binds the main cashier's pay button. setupView reads the enabled flag, label and tips from the
 * pay info response. disableBtn instead shows a fixed select-payment string with no tips. In both
 * cases a click is forwarded to the presenter's onPayBtnClick.
 */
package com.didi.global.fintech.cashier.core.viewbinder

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPayBtnViewBinder
import com.didi.global.fintech.cashier.core.contract.IGlobalMainCashierPresenter
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse
import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierPayBtnViewBinder(presenter: IGlobalMainCashierPresenter) :
        GlobalCashierBaseViewBinder<IGlobalCashierPayBtnViewHolder, IGlobalMainCashierPresenter,PayInfoResponse>(presenter), IGlobalCashierPayBtnViewBinder{
    override fun disableBtn() {
        viewHolder?.updateBtn(false,presenter.getString(R.string.Wallet_App_V2_Select_Payment_Fbby),null) {
            onPayClick()
        }
    }

    override fun setupView(bean: PayInfoResponse?) {
        super.setupView(bean)
        // super.setupView runs first, ahead of these srcData reads. If the response, its showInfo
        // or the flag is null, the button stays disabled.
        val enable = srcData?.showInfo?.payButtonEnable?: false
        val text = srcData?.showInfo?.payButton
        val tips = srcData?.showInfo?.payTips

        viewHolder?.updateBtn(enable,text,tips){
            onPayClick()
        }
    }

    override fun defaultVisible(): Boolean = true

    override fun onPayClick() {
        presenter.onPayBtnClick()
    }
}
