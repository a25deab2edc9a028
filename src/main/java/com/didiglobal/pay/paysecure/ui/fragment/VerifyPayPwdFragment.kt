package com.didiglobal.pay.paysecure.ui.fragment

import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.net.pojo.response.VerifyPwdResponse
import com.didiglobal.pay.paysecure.ui.view.SecureView

/** The pay password checked by the server; the flow gets the token of a right one. */
class VerifyPayPwdFragment : PayPwdBaseFragment() {
    override val titleRes = R.string.pay_pwd_verify_title

    override fun onKeyAvailable(view: SecureView) {
        val entry = view.key ?: return
        api.requestVerifyPassword(params(entry), reply<VerifyPwdResponse> { data -> flowListener?.onSuccess(data?.token) })
    }
}
