/*
 * Binds the pay button to the policy presenter. setupView runs the base setup and then enables the
 * button. The button's label comes from the source data's policy agree text. A click on it goes to
 * the presenter's onConfirmClick.
 */
package com.didi.global.fintech.cashier.core.viewbinder.policy

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyBtnViewBinder
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyPresenter
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse
import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder

class GlobalCashierPolicyBtnViewBinder(presenter: IGlobalCashierPolicyPresenter) :
    GlobalCashierBaseViewBinder<IGlobalCashierPayBtnViewHolder, IGlobalCashierPolicyPresenter, PayInfoResponse>(presenter),
    IGlobalCashierPolicyBtnViewBinder {

    override fun onConfirmClick() {
        presenter.onConfirmClick()
    }

    override fun setupView(data: Any?) {
        super.setupView(data)
        // The button is enabled only after the base setup has run.
        updateBtnStatus(true)
    }

    override fun updateBtnStatus(enabled: Boolean) {
        // The label is null when srcData or its policyInfo is missing, and the third argument is
        // always null.
        viewHolder?.updateBtn(enabled, srcData?.policyInfo?.agreeText, null, ::onConfirmClick)
    }

    override fun defaultVisible(): Boolean {
        return true
    }
}
