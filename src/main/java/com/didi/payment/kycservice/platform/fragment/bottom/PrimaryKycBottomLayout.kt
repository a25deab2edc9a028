/*
 * Bottom layout for the primary KYC result, with two buttons: the first list entry drives the
 * cancel view and the second drives the confirm view.
 */
package com.didi.payment.kycservice.platform.fragment.bottom

import android.view.View
import android.widget.TextView
import com.didi.payment.kycservice.platform.fragment.KycResultViewModel
import com.didi.payment.kycservice.platform.response.ButtonDetail
import com.didiglobal.driver.au.R

class PrimaryKycBottomLayout : IBottomLayout {
    override fun getBottomLayoutId(): Int {
        return R.layout.kyc_success_primary
    }

    override fun bindBottomLayout(view: View, buttonList: MutableList<ButtonDetail?>?, type: Int?, viewModel: KycResultViewModel?) {
        val confirmButton= view.findViewById<TextView>(R.id.tv_confirm)
        val cancelButton = view.findViewById<TextView>(R.id.tv_cancel)
        // A null list counts as zero, so each index check below guards the !! access. For example,
        // a two-entry list with a null first item binds only the confirm view.
        val count = buttonList?.size ?: 0
        if (count > 0 && buttonList!![0] != null) {
            handleButton(cancelButton, buttonList[0]!!, type, viewModel)
        }
        if (count > 1 && buttonList!![1] != null) {
            handleButton(confirmButton, buttonList[1]!!, type, viewModel)
        }
    }

}
