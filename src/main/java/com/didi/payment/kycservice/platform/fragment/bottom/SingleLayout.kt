/*
 * Bottom layout for the agreement result layout, which binds only the first list entry, if there
 * is one, to its confirm view.
 */
package com.didi.payment.kycservice.platform.fragment.bottom

import android.view.View
import android.widget.TextView
import com.didi.payment.kycservice.platform.fragment.KycResultViewModel
import com.didi.payment.kycservice.platform.response.ButtonDetail
import com.didiglobal.driver.au.R

class SingleLayout : IBottomLayout {
    override fun getBottomLayoutId(): Int {
        return R.layout.kyc_success_agreement
    }

    override fun bindBottomLayout(view: View, buttonList: MutableList<ButtonDetail?>?, type: Int?, viewModel: KycResultViewModel?) {
        val confirmButton= view.findViewById<TextView>(R.id.tv_confirm)
        if (buttonList != null) {
            // getOrNull returns null on an empty list instead of throwing an index error, and a
            // null first entry is skipped in the same way.
            buttonList.getOrNull(0)?.let { handleButton(confirmButton, it, type, viewModel) }
        }
    }

}
