package com.didiglobal.pay.paysecure.ui.fragment

import android.os.Bundle
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.net.pojo.response.GateKeeperResponse
import com.didiglobal.pay.paysecure.ui.view.SecureView

/** The gatekeeper step (and the forgotten password's start): the server lets the flow go on, or says why not. */
class GateKeeperFragment : PayPwdBaseFragment() {
    override val titleRes = R.string.pay_pwd_gatekeeper_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.secure_view).visibility = View.GONE
        api.requestGatekeeper(params(null), reply<GateKeeperResponse> { flowListener?.onSuccess(null) })
    }

    override fun onKeyAvailable(view: SecureView) {}
}
