/*
 * Handles the reply to a PIN check sent by CommonPwdDialog. It first clears the dialog's loading
 * view, then acts on errno: it closes with resultCode 1, shows the error message under the PIN
 * field, or opens a BottomDialog.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.net.pojo.response.PaySecureResponse
import java.io.IOException

class PwdResponseCallback(
        private val dialog: CommonPwdDialog,
        private val editView: CommonPwdEditView,
        private val tvDesc: TextView
) : RpcService.Callback<PaySecureResponse<Any>?> {
    override fun onSuccess(response: PaySecureResponse<Any>?) {
        dialog.requestState.reset()
        // Any other errno, or a null response, only clears loading, and resultCode keeps its
        // earlier value.
        when (response?.errno) {
            0 -> {
                dialog.resultCode = 1
                editView.setStatus(0)
                dialog.dialog?.dismiss()
            }
            505 -> {
                dialog.resultCode = 0
                // The message text and red colour are applied inside the showInputError callback,
                // and the keyboard reopens after 500 ms so the PIN can be retyped.
                editView.showInputError {
                    tvDesc.text = response.errmsg
                    tvDesc.setTextColor(ContextCompat.getColor(tvDesc.context, R.color.color_ff4060))
                }
                KeyboardHelper.showKeyboard(editView, 500)
                PayTracker.trackError(response.errmsg)
            }
            140005 -> {
                val desc = response.errmsg
                // The bottom dialog's action dismisses the PIN dialog, which then reports the
                // resultCode left from earlier, 0 if none was set.
                val bottomDialog = BottomDialog(desc, BottomDialog.OnActionListener { dialog.dismiss() })
                dialog.fragmentManager?.run {
                    bottomDialog.show(this, "")
                    // show commits a fragment transaction, so the BottomDialog's dialog may not
                    // exist yet; the 300 ms delay gives disable a dialog to act on.
                    editView.postDelayed({ disable(bottomDialog) }, 300)
                }
                PayTracker.trackCardLocked()
            }
        }
    }

    private fun disable(bottomDialog: BottomDialog) {
        bottomDialog.dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * A network failure clears loading and sets resultCode 0, but leaves the PIN dialog open.
     */
    override fun onFailure(e: IOException?) {
        dialog.requestState.reset()
        dialog.resultCode = 0
    }
}
