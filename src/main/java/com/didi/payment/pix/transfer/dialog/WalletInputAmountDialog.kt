/*
 * Shows a bottom drawer where the user types a transfer amount on an in-app numeric keyboard,
 * checks the amount against a per-transfer limit as it changes, and passes the final text to the
 * confirm callback. The dialog is built once per instance from the activity context, and show()
 * does nothing if that dialog is missing or already showing. The money watcher's afterUnit hook
 * runs checkSingleLimit, then enables or disables the confirm button, toggles the error line and
 * recolors the amount. Analytics events are traced when the drawer appears, when it is closed or
 * confirmed, and when the amount is over the limit.
 */
package com.didi.payment.pix.transfer.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.didi.drouter.api.DRouter
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.pix.net.response.PixSingleLimitResp
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.edit.watch.WalletElvishUtil
import com.didi.payment.wallet_ui.edit.watch.WalletMoneyTextWatcherBr
import com.didi.payment.wallet_ui.getActivityContext
import com.didi.payment.wallet_ui.keyboard.WalletNumKeyboard
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R

class WalletInputAmountDialog(val context: Context, val confirm: (String) -> Unit) {

    /**
     * Stays null when no activity context is found, which turns every show call into a no-op.
     */
    val dialog = (context.getActivityContext())?.let { WalletDialog.createDrawer(it,true, true)  }
    private val redColor = ResourcesCompat.getColor(context.resources, R.color.wallet_color_FF4060, null)
    private val blackColor = ResourcesCompat.getColor(context.resources, R.color.black, null)

    fun show(limit: PixSingleLimitResp.PixSingleLimit?, cardNo: String? = null) {
        dialog?.run {
            if (isShowing) {
                return
            }

            WalletDrawerContent.Builder().apply {
                showClose = true
                // The same event is traced with button_name "0" for closing and "1" for
                // confirming.
                setCloseClickListener { WalletPixOmegaUtil.trace("fin_pix_transfer_payment_amount_popup_ck", hashMapOf("button_name" to "0")); dismiss() }
                title = context.getString(R.string.Fintech_Payment_optimization_fucQ_QZqE)
                View.inflate(context, R.layout.dialog_pix_transfer_edit, null)?.apply {
                    insertView = this
                    val iv_close = findViewById<View>(R.id.iv_transferEditClose)
                    val tv_error = findViewById<TextView>(R.id.tv_transferEditError)
                    val tv_R = findViewById<TextView>(R.id.tv_transferEditR)
                    val wlb_confirm = findViewById<View>(R.id.wlb_rcvConfirmButton)
                    val wnk_editRand = findViewById<WalletNumKeyboard>(R.id.wnk_transferEdit)
                    val et_edit = findViewById<EditText>(R.id.et_transferEditCardNumber)
                    val watcher = WalletMoneyTextWatcherBr(et_edit)
                    tv_error.text = limit?.userPerLimitInfo?.userLimitContent
                    // Tapping the error text routes to the limit detail page given in the
                    // response.
                    tv_error.click { DRouter.build(limit?.userPerLimitInfo?.limitDetailPage).start(context) }
                    // Clears the amount and forces the error line and both text colors back to
                    // their normal state.
                    iv_close.click {
                        et_edit.setText("")
                        tv_error.visibilityOrGone(false)
                        tv_R.setTextColor(blackColor)
                        et_edit.setTextColor(blackColor)
                    }
                    wlb_confirm.click {
                        WalletPixOmegaUtil.trace("fin_pix_transfer_payment_amount_popup_ck", hashMapOf("button_name" to "1"))
                        dismiss()
                        // The dialog is dismissed first, and confirm receives the text exactly as
                        // displayed in the field, not a parsed number.
                        et_edit.text?.run { confirm(toString()) }
                    }

                    setContentView(build(context))
                    wnk_editRand.bindNumOnlyKeyboard(et_edit)
                    wnk_editRand.isSetSelectedMyself = true
                    wnk_editRand.changeBindType(et_edit, 3)
                    et_edit.addTextChangedListener(watcher)
                    // The hook is assigned before the setText call below, so the prefilled value
                    // is checked too.
                    watcher.afterUnit = {
                        val check = checkSingleLimit(it, limit)
                        wlb_confirm.isEnabled = (check == 0)
                        tv_error.visibilityOrGone(check == 2)
                        if(check == 2){
                            // error_msg falls back to an empty string when the response has no
                            // limit text.
                            WalletPixOmegaUtil.trace("fin_pix_transfer_payment_amount_popup_errror_sw", hashMapOf("error_msg" to    (limit?.userPerLimitInfo?.userLimitContent ?: "")))
                        }
                        tv_R.setTextColor(if (check == 2) redColor else blackColor)
                        et_edit.setTextColor(if (check == 2) redColor else blackColor)
                    }
                    show()
                    et_edit.requestFocus()
                    // Prefills "000" when cardNo is null or empty, otherwise cardNo itself.
                    et_edit.setText(if (cardNo.isNullOrEmpty()) "000" else cardNo)
                    WalletPixOmegaUtil.trace("fin_pix_transfer_payment_amount_popup_sw")
                }
            }
        }
    }

    // 0: within the limit, 1: no input, 2: above the per-transfer limit
    private fun checkSingleLimit(value: String?, limit: PixSingleLimitResp.PixSingleLimit?): Int {
        // A null value returns 1, which disables confirm without showing the error line.
        value ?: return 1

        val money = WalletElvishUtil.strToInt(value)
        // Falls back to 5000000 when the response carries no per-transfer amount.
        val oneKeyLimit = limit?.userPerLimitInfo?.userLimitAmount ?: 5000000
        // With a limit of 5000000, a parsed amount of 5000000 gives 0 and 5000001 gives 2.
        return if (money <= oneKeyLimit) 0 else 2
    }
}
