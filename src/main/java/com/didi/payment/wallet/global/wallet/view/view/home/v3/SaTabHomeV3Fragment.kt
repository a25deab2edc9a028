/*
 * Hosts the v3 wallet home view and drives a WalletHomeV3Presenter from fragment lifecycle
 * callbacks. The inflated root view is also the presenter's view. On every resume the presenter
 * reloads data and schedules a clipboard QR check. Start queues a popup task, and start and stop
 * toggle the shared WHomePopChain visibility flag.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.payment.base.ui.FinBaseFragment
import com.didi.payment.wallet.global.wallet.contract.WalletHomeContract
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.WHomePopChain
import com.didiglobal.driver.au.R

class SaTabHomeV3Fragment : FinBaseFragment() {
    private var mView: WalletHomeContract.V3View? = null
    private var mPresenter: WalletHomeContract.Presenter? = null

    override fun getPageName(): String = "WalletHome"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.wallet_v_home_v3_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? HomePageV3)?.also {
            mView = it
            mPresenter = WalletHomeV3Presenter(
                view.context,
                mView,
                "3",
                arguments?.getString("extra_param") ?: "",
            ).apply {
                init()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            WHomePopChain.addTask(300).start(it, 300)
        }
    }
    override fun onResume() {
        super.onResume()
        WHomePopChain.isHomeVisible = true
        // Runs on every resume, not just the first, so returning to the page refetches the data
        // and rechecks the clipboard.
        mPresenter?.apply {
            onResume()
            requestData()
            checkQRCode("")
        }
    }

    override fun onStop() {
        super.onStop()
        WHomePopChain.isHomeVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }
}
