/*
 * Bottom layout for the pay-password result layout, which binds a single server-supplied button to
 * its confirm view.
 */
package com.didi.payment.kycservice.platform.fragment.bottom

import android.view.View
import android.widget.TextView
import com.didi.payment.kycservice.platform.fragment.KycResultViewModel
import com.didi.payment.kycservice.platform.response.ButtonDetail
import com.didiglobal.driver.au.R

class FullKycBottomLayout : IBottomLayout {
    override fun getBottomLayoutId(): Int {
        return R.layout.kyc_success_pay_password
    }

    override fun bindBottomLayout(view: View, buttonList: MutableList<ButtonDetail?>?, type: Int?, viewModel: KycResultViewModel?) {
        // Expects the view inflated from getBottomLayoutId, so that tv_confirm exists.
        val confirmButton= view.findViewById<TextView>(R.id.tv_confirm)
        //只绑定第一个按钮。
        if (buttonList != null && buttonList.size > 0 && buttonList[0] != null) {
            // A null or missing first entry leaves the confirm view with its layout defaults.
            handleButton(confirmButton, buttonList[0]!!, type, viewModel)
        }
    }

}
