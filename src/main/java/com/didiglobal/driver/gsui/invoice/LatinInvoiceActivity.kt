/*
 * Hosts LatinInvoiceFragment in a bare FrameLayout and passes it the invoice URL, message and
 * prefilled RFC from the launching intent. Each time it is created it increments a per-device open
 * counter in the "latin_invoice" storage. Once that counter reaches a remotely configured limit,
 * the title bar loses its confirm and cancel actions and the back key stops closing the screen.
 * Every remaining close path ends in onDismiss(), which finishes only if the activity is not
 * already destroyed.
 */
package com.didiglobal.driver.gsui.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.storage.StorageFactory
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.config.apollo2.CommonConfig
import com.didiglobal.driver.core.support.util.FragmentUtil
import com.didiglobal.driver.gsui.invoice.view.LatinInvoiceFragment
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy

@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
class LatinInvoiceActivity: RawActivity() {

    companion object {
    }

    /**
     * The device id is appended to the key, so the open count is kept separately for each device.
     */
    private val timesKey = "new_latin_invoice_activity_times" + SessionInfo.getInstance().deviceId
    private val invoicePrefs = StorageFactory.create("latin_invoice")
    private var backEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container needs this id because handleIntent() adds the fragment into
        // R.id.invoice_fragment.
        container.id = R.id.invoice_fragment

        setContentView(container)

        handleIntent(intent)

        checkDialogTimes()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    private fun checkDialogTimes() {
        // A missing key reads as 1. The first open therefore sees times=1 and stores 2.
        val times = invoicePrefs.getInt (timesKey, 1)

        invoicePrefs.putInt(timesKey, times + 1)

        val configTimes = CommonConfig.getInstance().getInt("new_invoice_dialog_times")
        // A config of -1 disables the limit. For example, with configTimes=3, opens 1 and 2 get
        // confirm and cancel actions, and from open 3 on the title is blank and back is blocked.
        if (configTimes != -1 && times >= configTimes) {
            titleBar.setTitleName("")
            backEnabled = false
        } else {
            // Confirm and cancel both only close the screen.
            titleBar.setTitleWithActions("", this::onConfirmClick, getString(R.string.cancel_txt), this::onCancelClick)
        }
    }

    private fun onConfirmClick(v: View) {
        onDismiss()
    }

    private fun onCancelClick(v: View) {
        onDismiss()
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent still gets a fragment, just with an empty arguments bundle.
        val arguments = Bundle()
        if (intent != null) {
            arguments.putString("invoice_url", intent.getStringExtra("invoice_url"))
            arguments.putString("invoice_msg", intent.getStringExtra("invoice_msg"))
            arguments.putString("invoice_pre_rfc", intent.getStringExtra("invoice_pre_rfc"))
        }

        val fragment = LatinInvoiceFragment()
        fragment.arguments = arguments
        FragmentUtil.getInstance().addFragment(this, R.id.invoice_fragment, fragment)
    }

    /**
     * While backEnabled is false, back presses are swallowed and the activity stays open.
     */
    override fun onBackPressed() {
        if (backEnabled) {
            onDismiss()
        }
    }

    private fun onDismiss() {
        if (!isDestroyed) {
            finish()
        }
    }
}
