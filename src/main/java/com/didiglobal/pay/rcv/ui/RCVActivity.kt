/*
 * Hosts a verification flow built from a serialized response passed in the intent. When a
 * verification is pending, it starts the first one at once without a layout; otherwise it lists
 * the options and starts whichever is tapped. A shared helper runs each verification and reports
 * back through an event callback, which records a result and may close the screen. When the
 * activity is destroyed, it publishes the recorded result to the session live data, or a cancel if
 * nothing was recorded.
 */
package com.didiglobal.pay.rcv.ui

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletSystemContent
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.analytics.AnalyticsEvent
import com.didiglobal.pay.paysecure.ui.view.ProgressDialogHelper
import com.didiglobal.pay.paysecure.util.ToastHelper2
import com.didiglobal.pay.rcv.track.VerifyTracker
import com.didiglobal.pay.rcv.RcvSession
import com.didiglobal.pay.rcv.net.response.ErrorInfo
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.didiglobal.pay.rcv.util.RcvEvent
import com.didiglobal.pay.rcv.util.RcvEventSequence
import com.didiglobal.pay.rcv.util.RcvVerifyHelper
import com.didiglobal.pay.rcv.util.setHighlightText

class RCVActivity : FragmentActivity() {

    /**
     * Stays null until a success or failure is recorded; onDestroy turns null into a cancel.
     */
    private var currentResult: RcvEvent? = null

    /**
     * Built at construction with this activity, and its events go through the same finish gates:
     * in list mode, failures and cancels leave the screen open, while success always closes it.
     */
    private val rcvUtil = RcvVerifyHelper(this, RcvEventSequence {
        when (it) {
            is RcvEvent.SuccessEvent -> {
                finishWithMessage(it.token)
            }
            is RcvEvent.FailureEvent -> {
                finishWithCode(code = it.code, message = it.desc)
            }
            is RcvEvent.CancelEvent -> {
                finishIfAllowed(false)
            }
            is RcvEvent.LimitEvent -> {
                // Limit events only show a dialog and never finish the activity.
                showErrorInfo(it.errorInfo)
            }
            else -> {}
        }
    })

    /**
     * While true, non-forced failures and cancels keep the list screen open; it is set false only
     * in the direct pending-verification path.
     */
    private var keepOpen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val response = intent.getSerializableExtra(KEY_RCV_RESPONSE)
        // A missing extra, a wrong type or an empty verifyList ends the screen at once with a
        // failure of code -1 and an empty message.
        if (response == null || response !is RCVAtoDomainResponse
            || response.verifyList.isNullOrEmpty()
        ) {
            super.onCreate(savedInstanceState)
            ToastHelper2.instance.showFailure(this, R.string.universal_net_failed)
            finishWithCode(true)
            return
        }

        if (response.hasPendingVerify()) {
            super.onCreate(savedInstanceState)
            // No layout is set here, so keepOpen becomes false to let the helper's failure or
            // cancel close this blank screen.
            keepOpen = false
            rcvUtil.startVerification(response.verifyList[0], response.sessionId)
        } else {
            // The theme is applied before super.onCreate so that the list screen is built with it.
            setTheme(R.style.RCVStyle)
            super.onCreate(savedInstanceState)
            AnalyticsEvent("fin_verification_method_sw")
                .addParam("option", response.verifyList.joinToString(","))
                .send()

            initView(response)

            // Loading is observed only in list mode, which ties the progress dialog to this
            // activity's lifecycle.
            rcvUtil.loading.observe(this) {
                if (it) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        }
    }

    private fun initView(response: RCVAtoDomainResponse) {
        setContentView(R.layout.acy_rcv_list)

        val titleBar: CommonTitleBar = findViewById(R.id.title_bar)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        val tvDesc: TextView = findViewById(R.id.tv_desc)
        titleBar.visibilityOrGone()
        titleBar.setLeftImage(R.drawable.ic_pay_secure_back) {
            AnalyticsEvent.report("fin_verification_method_return_ck")
            finishIfAllowed(true)
        }

        // Set adapter for RecyclerView
        response.verifyList?.let { list ->
            val adapter = RCVAdapter(this, list) { item, position ->
                rcvUtil.startVerification(item, response.sessionId)
                AnalyticsEvent("fin_verification_method_ck")
                    .addParam("option", item.name)
                    .addParam("rank", position.toString())
                    .send()
            }
            findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        }

        tvTitle.setHighlightText(response.title)
        tvDesc.setHighlightText(response.subTitle)
    }

    /**
     * Records success and finishes regardless of keepOpen; a repeat call while finishing only
     * overwrites the token.
     */
    fun finishWithMessage(token: String?) {
        currentResult = RcvEvent.SuccessEvent(token)
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * Without force, does nothing unless keepOpen is false and the activity is not already
     * finishing. For example, a failure in list mode records nothing, so onDestroy later reports a
     * cancel.
     */
    fun finishWithCode(force: Boolean = false, code: Int? = -1, message: String? = "") {
        if (force || (!keepOpen && !isFinishing)) {
            currentResult = RcvEvent.FailureEvent(code, message)
            finish()
        }
    }

    /**
     * Same gate as finishWithCode but records nothing, so the result falls back to a cancel; back
     * press and the title bar pass true.
     */
    private fun finishIfAllowed(force: Boolean) {
        if (force || (!keepOpen && !isFinishing)) {
            finish()
        }
    }

    private fun showErrorInfo(errorInfo: ErrorInfo?) {
        if (errorInfo == null) return

        val dialog = WalletDialog.createSystem(this, false)
        val builder = WalletSystemContent.Builder()

        errorInfo.title?.also {
            VerifyTracker.track(it)
            builder.setTitle(it)
        }
        errorInfo.button?.title?.also { builder.setFirstBtnText(it) }
        builder.setFirstClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(builder.build(this))
        dialog.show()
    }

    override fun onBackPressed() {
        finishIfAllowed(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog still showing so it does not outlive the activity.
        hideLoading()
        if (currentResult == null) {
            currentResult = RcvEvent.CancelEvent()
        }
        // This runs on every destroy, so each teardown sets the live data once.
        RcvSession.getLiveData().value = currentResult
    }

    private fun showLoading() {
        ProgressDialogHelper.instance
            .showProgress(this, getString(R.string.pay_secure_loading_msg), false)
    }

    private fun hideLoading() {
        ProgressDialogHelper.instance.hideProgress()
    }

    companion object {
        private const val KEY_RCV_RESPONSE = "RCV_ATO_DOMAIN_RESPONSE"
    }
}
