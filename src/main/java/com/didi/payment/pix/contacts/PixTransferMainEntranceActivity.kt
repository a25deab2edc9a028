package com.didi.payment.pix.contacts

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.didi.payment.wallet_ui.WalletTopNavigationBar

/**
 * The Pix transfer's entrance (`PixTransferMainEntranceHandler`, when no region puts its own page
 * at `/pix_transfer`), opened with the link's extras. Its contacts and key entry are not in this
 * build: the page has its top bar, and back closes it.
 */
class PixTransferMainEntranceActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = WalletTopNavigationBar(this)
        bar.configBackBtn { finish() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
        })
    }
}
