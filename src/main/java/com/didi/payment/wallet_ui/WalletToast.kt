/*
 * Short toasts for the wallet. The success, failure and plain variants all show the same plain
 * toast, and a null context or a null or empty message shows nothing.
 */
package com.didi.payment.wallet_ui

import android.content.Context
import android.widget.Toast

/** The wallet's short toasts: a success, failure or plain message; an empty message shows nothing. */
object WalletToast {

    @JvmStatic
    fun toastSuccess(context: Context?, msg: String?) = show(context, msg)

    @JvmStatic
    fun toastFail(context: Context?, msg: String?) = show(context, msg)

    @JvmStatic
    fun toastText(context: Context?, msg: String?) = show(context, msg)

    /**
     * A null context gives a null message here, which show then drops.
     */
    @JvmStatic
    fun toastText(context: Context?, msgId: Int) = show(context, context?.getString(msgId))

    @JvmStatic
    fun showFailedMsg(context: Context?, msg: String?) = show(context, msg)

    private fun show(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) {
            return
        }
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
