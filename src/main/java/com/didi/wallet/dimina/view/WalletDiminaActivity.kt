/*
 * Shows a routed URI in a WalletDiminaFragment, first syncing ext attributes between the intent
 * and the global store; with no URI extra the activity finishes at once.
 */
package com.didi.wallet.dimina.view

import android.net.Uri
import android.os.Bundle

import com.didi.payment.base.tracker.FinExtAttrBiz
import com.didi.payment.base.ui.FinBaseActivity
import com.didiglobal.driver.au.R

class WalletDiminaActivity : FinBaseActivity() {
    private val extAttrBiz = FinExtAttrBiz()

    override fun isNeedFinish(): Boolean {
        return true
    }

    override fun ignorePageUt(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acy_wallet_dimina)
        val path = intent.extras?.getString("DRouter_request_build_uri")
        if (path != null) {
            var url = path
            val notClear = (intent.extras?.getString("notClear") ?: "")
            // Either the intent's ext, empty when absent, goes into the global attributes with the
            // URI unchanged, or the current global ext is appended as an ext query parameter.
            if (FinExtAttrBiz.needUpdateExt(notClear)) {
                val ext = intent.extras?.getString("ext") ?: ""
                extAttrBiz.updateExtAttrs2FinGlobalAttrs(ext, "WalletDiminaActivity init")
            } else {
                url = Uri.parse(path).buildUpon().appendQueryParameter("ext", FinExtAttrBiz.getCurFinGlobalExtStr()).build().toString()
            }
            // Allowing state loss lets the replace run even after state was saved.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.containerTop, WalletDiminaFragment.newInstance(url, true))
                    .commitAllowingStateLoss()
        } else {
            finish()
        }
    }

    companion object
}
