/*
 * Fills the Pix bank details view holder from a PixOpenBankOrgDetailsResponse passed to setupView.
 * It shows the bank name and logo, the description, the sub-organisations, the button and the
 * official links, and sends button and link clicks to the presenter.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.datapraser.ViewBinderDataParser
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDetailsPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixDetailsViewHolder
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class GlobalCashierPixBankDetailsViewBinder(presenter: IGlobalCashierPixDetailsPresenter)
    : GlobalCashierBaseViewBinder<IGlobalCashierPixDetailsViewHolder, IGlobalCashierPixDetailsPresenter, Any>(presenter) {

    override fun setupView(obj: Any?) {
        super.setupView(obj)

        // A null obj gives a null res and leaves every field null; a non-null obj of another type
        // throws ClassCastException here.
        val res = obj as PixOpenBankOrgDetailsResponse?

        viewHolder?.run {
            updateBankInfo(PixBankData(orgName = res?.orgName, orgLogo = res?.orgLogo))
            updateBtn(res?.button)
            updateDetail(res?.orgDesc, res?.subOrgTitle, res?.subOrgNames)
            updateTerm(ViewBinderDataParser.parseDataList(res?.officialLink, ViewBinderDataParser::transferPixOfficialLinkItemToBankLinkItem))
            // The button click goes to presenter.onBtnClick through a method reference, and each
            // term click passes the callback's argument on to onTermClick.
            setOnBtnClick(presenter::onBtnClick)
            setOnTermClick {
                presenter.onTermClick(it)
            }
        }
    }

    override fun defaultVisible(): Boolean {
        return true
    }

    override fun validate(obj: Any?): Boolean {
        return true
    }
}
