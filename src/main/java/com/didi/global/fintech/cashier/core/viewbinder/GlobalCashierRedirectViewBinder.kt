/*
 * Drives a redirect screen's view holder from a status string, choosing download-button
 * visibility, brand visibility and content text for the three recognized states. It also forwards
 * a download callback and a bank logo to the holder. Every call does nothing while no view holder
 * is attached. validate accepts any data, and the binder is visible by default.
 */
package com.didi.global.fintech.cashier.core.viewbinder

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectViewBinder
import com.didi.global.fintech.cashier.ui.IGlobalCashierRedirectViewHolder
import com.didiglobal.driver.au.R

class GlobalCashierRedirectViewBinder<P : IGlobalCashierBasePresenter>(presenter: P)
    : GlobalCashierBaseViewBinder<IGlobalCashierRedirectViewHolder, P, Any>(presenter), IGlobalCashierRedirectViewBinder {

    override fun updateStatus(status: String) {
        // Any status other than these three leaves the view as it was.
        when (status) {
            "open_fail" -> {
                viewHolder?.showDownloadBtn(true)
                viewHolder?.showBrand(false)
                // "open_fail" and "sync" pass 0 as the third content argument, while "open" passes
                // a third string resource.
                viewHolder?.updateContent(R.string.Fintech_Payment_openbanking_KoCh_aHAf, R.string.Fintech_Payment_openbanking_OwkX_GIRl, 0)
            }
            "sync" -> {
                viewHolder?.showDownloadBtn(false)
                viewHolder?.showBrand(false)
                viewHolder?.updateContent(R.string.Fintech_Payment_openbanking_dRHB_Kluh, R.string.Fintech_Payment_openbanking_Klal_Vzjg, 0)
            }
            "open" -> {
                viewHolder?.showDownloadBtn(false)
                viewHolder?.showBrand(true)
                viewHolder?.updateContent(R.string.Fintech_Payment_openbanking_YZIQ_mdub, R.string.Fintech_Payment_openbanking_Zrds_uDqy, R.string.Fintech_Payment_openbanking_ZlSg_byRz)
            }
        }
    }

    override fun onDownloadClick(onDownload: (() -> Unit)?) {
        viewHolder?.updateDownloadBtn(onDownload)
    }

    override fun updateBankLogo(logo: String?) {
        viewHolder?.updateBankLogo(logo)
    }

    override fun validate(data: Any?): Boolean {
        return true
    }

    override fun defaultVisible(): Boolean {
        return true
    }
}
