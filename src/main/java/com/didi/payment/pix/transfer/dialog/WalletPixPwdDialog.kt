/*
 * Shows password checks for a Pix transfer and, once a check succeeds, creates the transfer order
 * in PixTransferEditVM with the returned token and vo.data. createPwd first shows a drawer built
 * from the vo's texts; its confirm button starts a PIX_IN password operation. verifyPwd skips the
 * drawer and calls PaySecureSdk.verifyPassword in the CHECK_OUT_WALLET scene with the session id
 * and amount label. Both paths need a CertOpener found through ServiceLoaderUtil, and both do
 * nothing on failure.
 */
package com.didi.payment.pix.transfer.dialog

import android.content.Context
import android.view.View
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.ServiceLoaderUtil
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.pix.transfer.vm.model.PixTransferEditVM
import com.didi.payment.wallet.password.PasswordDataVo
import com.didi.payment.wallet.password.PasswordScene
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.CertOpener
import com.didiglobal.pay.paysecure.PaySecureOperationCallback
import com.didiglobal.pay.paysecure.PaySecureResultCallback
import com.didiglobal.pay.paysecure.PaySecureSdk

class WalletPixPwdDialog constructor(
    val context: Context,
    val vm: PixTransferEditVM
) {

    /**
     * Looked up again on every call; a null result makes both flows skip verification.
     */
    internal fun getPwdListener(): CertOpener? {
        return ServiceLoaderUtil.getInstance().load(CertOpener::class.java)
    }

    fun createPwd(vo: PasswordDataVo, extraParam: Map<String, Any>) {
        // The drawer is built only when all four texts are present; if any is null, nothing is
        // tracked or shown.
        if (vo.title != null && vo.content != null
            && vo.confirmButton != null && vo.cancelButton != null
        ) {
            // The map is labelled params so both click listeners write "pub_button" into this same
            // map; toMap() then takes a copy for each event.
            mutableMapOf(
                "pub_page" to "cashier", "pub_source" to PasswordScene.PIX_IN.name,
                "pub_biz" to "fintech"
            ).apply params@{
                FinOmegaSDK.trackEvent("ibt_password_paying_bottom_popoup_sw", this.toMap())
                // Declared before the builder so the listeners can capture it. It is assigned only
                // after configDrawer returns, so the listeners reach it through safe calls.
                var dialog: WalletDialog? = null
                val builder = WalletDrawerContent.Builder().apply {
                    setTitle(vo.title)
                    setContent(vo.content)
                    setSecondBtnText(vo.cancelButton)
                    // The second button is the cancel one: it records "no" and closes the drawer
                    // without any verification.
                    setSecondClickListener(object : DoubleCheckOnClickListener() {
                        override fun doClick(v: View) {
                            this@params["pub_button"] = "no"
                            FinOmegaSDK.trackEvent("ibt_password_paying_bottom_popoup_yes_ck", this@params.toMap())
                            dialog?.dismiss()
                        }
                    })
                    setFirstBtnText(vo.confirmButton)
                    setFirstClickListener(object : DoubleCheckOnClickListener() {
                        override fun doClick(v: View) {
                            this@params["pub_button"] = "yes"
                            FinOmegaSDK.trackEvent("ibt_password_paying_bottom_popoup_yes_ck", this@params.toMap())
                            // If no CertOpener is found, verification is skipped, but the drawer
                            // is still dismissed below.
                            getPwdListener()?.also {
                                PaySecureSdk.verifyPasswordOperation(
                                    PasswordScene.PIX_IN.name, extraParam, it, object : PaySecureOperationCallback {
                                        override fun onSuccess(token: String) {
                                            vm.createPixTransferOrder(vo.data, token)
                                        }

                                        // On failure no order is created and nothing else happens
                                        // here.
                                        override fun onFailure(status: String, desc: String) {
                                        }
                                    }
                                )
                            }
                            dialog?.dismiss()
                        }
                    })
                }
                dialog = WalletDialog.configDrawer(
                    context, builder
                )
                dialog?.show()
            }
        }
    }

    /**
     * Returns silently when there is no CertOpener or no paySessionId, so no password prompt
     * appears in those cases.
     */
    fun verifyPwd(
        vo: PasswordDataVo, extraParam: Map<String, Any>
    ) {
        val pwdListener = getPwdListener()
        pwdListener ?: return
        val paySessionId = vo.paySessionId
        paySessionId ?: return
        // The shown amount is the BRL_Symbol string followed directly by the current value of
        // pixInputAmount. No formatting is applied here.
        PaySecureSdk.verifyPassword(
            PasswordScene.CHECK_OUT_WALLET.name,
            paySessionId, context.getString(R.string.BRL_Symbol) + vm.pixInputAmount.value,
            extraParam, object : PaySecureResultCallback {

                override fun onSuccess(token: String) {
                    vm.createPixTransferOrder(vo.data, token)
                }

                // A failed or cancelled check leaves the order uncreated.
                override fun onFailure(status: String, msg: String?) {
                }
            },
            pwdListener
        )
    }
}
