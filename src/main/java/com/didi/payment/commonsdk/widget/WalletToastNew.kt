/*
 * Both notices show the same short toast; success and failure differ only by name.
 */
package com.didi.payment.commonsdk.widget

import android.content.Context
import android.widget.Toast

/** The wallet's short notices of a success or a failure. */
object WalletToastNew {
    @JvmStatic
    fun showSuccessMsg(context: Context?, msg: String?) = show(context, msg)

    @JvmStatic
    fun showFailedMsg(context: Context?, msg: String?) = show(context, msg)

    private fun show(context: Context?, msg: String?) {
        // A null context or empty message shows nothing.
        if (context == null || msg.isNullOrEmpty()) {
            return
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
