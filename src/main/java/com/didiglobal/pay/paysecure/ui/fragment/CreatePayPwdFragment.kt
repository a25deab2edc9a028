package com.didiglobal.pay.paysecure.ui.fragment

import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.net.pojo.response.SetPwdResponse
import com.didiglobal.pay.paysecure.ui.view.SecureView

/**
 * A new pay password: entered, then again; a different second entry starts over; the server sets
 * it and the flow gets its token, or the page shows the server's reason.
 */
class CreatePayPwdFragment : PayPwdBaseFragment() {
    override val titleRes = R.string.pay_pwd_create_title

    private var firstEntry: String? = null

    override fun onKeyAvailable(view: SecureView) {
        val entry = view.key ?: return
        val first = firstEntry
        when {
            first == null -> {
                firstEntry = entry
                view.text?.clear()
                setTitle(R.string.pay_pwd_repeat_title)
            }
            first != entry -> {
                firstEntry = null
                setTitle(titleRes)
                showError(getString(R.string.pay_pwd_mismatch))
            }
            else -> api.requestSetPassword(params(entry), reply<SetPwdResponse> { data ->
                if (data?.failReason.isNullOrEmpty()) flowListener?.onSuccess(data?.token) else showError(data?.failReason)
            })
        }
    }
}
