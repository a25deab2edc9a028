/*
 * Maps a result-screen layout resource id to the IBottomLayout that inflates and binds that
 * layout, and returns null for any id it does not recognise.
 */
package com.didi.payment.kycservice.platform.fragment.bottom

import com.didiglobal.driver.au.R

class BottomLayoutFactory {
    companion object {
        fun getBottomLayout(layout: Int): IBottomLayout? {
            return when (layout) {
                R.layout.kyc_success_agreement -> SingleLayout()
                R.layout.kyc_success_primary -> PrimaryKycBottomLayout()
                R.layout.kyc_success_pay_password -> FullKycBottomLayout()
                else -> null
            }
        }
    }
}
