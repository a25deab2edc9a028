/*
 * Shows a feedback drawer with a free-text box. It tracks an exposure event when data is
 * initialised and a click event on close or submit, then runs an optional callback after
 * dismissal. The caller fills param before initData runs. initData copies param into omegaParam,
 * and each click adds button_name and message to that same map before tracking.
 */
package com.didi.global.fintech.cashier.ui.dialog

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.payment.wallet_ui.WalletToast
import com.didiglobal.driver.au.R

class GlobalCashierFeedbackDrawer : GlobalCashierBaseDrawer() {

    var param: Map<String, Any> = mutableMapOf()

    private val omegaParam: MutableMap<String, Any> = mutableMapOf()

    private var closeStartBtn: ImageView? = null
    private var inputET: EditText? = null
    private var okBtn: Button? = null
    private var countTV: TextView? = null
    private var hintTV: TextView? = null

    override fun layout(): Int {
        // Uses the soda layout when a theme context is set, otherwise the ibt one.
        return if (themeContext != null) R.layout.dialog_global_cashier_soda_feedback else R.layout.dialog_global_cashier_ibt_feedback
    }

    override fun initView(view: View) {
        closeStartBtn = view.findViewById(R.id.drawer_close_btn)
        inputET = view.findViewById(R.id.drawer_feedback_input)
        okBtn = view.findViewById(R.id.drawer_btn)
        countTV = view.findViewById(R.id.input_count_tip)
        hintTV = view.findViewById(R.id.input_hint_tv)
        context?.let {
            val imageHint = ContextCompat.getDrawable(it, R.drawable.icon_reason_input)
            // setCompoundDrawables draws a drawable at its bounds, so without these fixed 40x40
            // pixel bounds the icon would not show.
            imageHint?.setBounds(0, 0, 40, 40)
            hintTV?.setCompoundDrawables(imageHint, null, null, null)
        }

        closeStartBtn?.click {
            // button_name 0 marks closing, and whatever text was typed so far is still reported.
            trackCK(0, inputET?.text.toString())
            dismiss()
        }

        okBtn?.click {
            trackCK(1, inputET?.text.toString())
            WalletToast.toastSuccess(context, getString(R.string.Fintech_Payment_questionnaire_wrDw_bmrx))
            dismiss()
        }

        inputET?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Empty text shows the hint, disables OK and shows 0/500. Typing "abc" hides the hint,
            // enables OK and shows 3/500. This listener only displays the 500 and does not limit
            // length.
            override fun afterTextChanged(s: Editable?) {
                hintTV?.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
                okBtn?.isEnabled = !s.isNullOrEmpty()
                if (s.isNullOrEmpty()) {
                    countTV?.text = "0/500"
                } else {
                    countTV?.text = "${s.length}/500"
                }
            }
        })
    }

    var dismissCallback: (() -> Unit)? = null

    override fun initData() {

        omegaParam.putAll(param)
        CashierOmegaSDK.trackEvent("fin_feedback_popup_sw", omegaParam)
    }

    /**
     * The callback runs after the base dismiss handling, for close, for submit and for any other
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    /**
     * Both keys stay in the shared omegaParam, so a later click overwrites them and later events
     * carry the last values.
     */
    private fun trackCK(tp: Int, feedback: String) {
        omegaParam["button_name"] = tp
        omegaParam["message"] = feedback
        CashierOmegaSDK.trackEvent("fin_feedback_popup_ck", omegaParam)
    }
}
