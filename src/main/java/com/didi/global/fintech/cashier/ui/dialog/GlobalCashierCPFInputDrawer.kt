/*
 * A bottom drawer where the user types a CPF (a Brazilian taxpayer number) and confirms it.
 * initView binds the views and attaches text watchers. On each edit, a watcher checks the CPF's
 * two check digits, shows or hides the error text and the clear icon, and reports validity through
 * onValidCPF. The confirm button starts disabled, so the host must enable it through updateBtn.
 * The host receives the digits-only and raw text through onOkClick and can drive showLoading
 * during its request. Closing or cancelling the drawer empties the field unless it holds a valid
 * CPF.
 */
package com.didi.global.fintech.cashier.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.payment.kycservice.utils.CPFInputWatcher
import com.didi.payment.wallet_ui.WalletLoadingButton
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R

class GlobalCashierCPFInputDrawer : GlobalCashierBaseDrawer() {

    var onOkClick:((cpf:String,rawCpf:String)->Unit)? = null
    var onValidCPF:((isValid:Boolean)->Unit)? = null
    private var titleTV: TextView? = null
    private var loadingBtn: WalletLoadingButton? = null
    private var closeIV: ImageView? = null
    var cpfEV: EditText? = null
    private var clearIV: ImageView? = null
    private var errorTV: TextView? = null


    override fun layout(): Int = R.layout.global_cashier_cpf_input_drawer

    override fun initData() {

    }


    override fun initView(view: View) {
        titleTV = view.findViewById(R.id.title_tv)
        loadingBtn = view.findViewById(R.id.btn_loading)
        closeIV = view.findViewById(R.id.iv_close)
        cpfEV = view.findViewById(R.id.et_cpf)
        clearIV = view.findViewById(R.id.iv_clear)
        errorTV = view.findViewById(R.id.tv_error_info)

        cpfEV?.setText("")
        // Focus and the soft keyboard are requested 200 ms later, on a posted task, rather than
        // directly while the view is still being set up.
        ThreadUtil.postDelayed({
            cpfEV?.requestFocus()
            val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(cpfEV, 0)
        }, 200)
        cpfEV?.inputType = InputType.TYPE_CLASS_NUMBER
        // Fourteen characters fits eleven digits plus the separators of the "000.000.000-00" form.
        cpfEV?.filters = arrayOf(InputFilter.LengthFilter(14))
        cpfEV?.apply {
            addTextChangedListener(CPFInputWatcher(this))
        }

        cpfEV?.addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The error text can appear only at the full length of 14. Shorter input keeps it
                // hidden, even when it is invalid.
                showErrInfo(s?.length == 14,isValidCPF())
                onValidCPF?.invoke(isValidCPF())
                // A non-empty field shows the clear icon, and an empty one hides it.
                s?.takeIf { it.isNotEmpty() }?.let {
                    clearIV?.visibility = VISIBLE
                } ?: clearIV?.let {
                    clearIV?.visibility = GONE
                }

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        loadingBtn?.run {
            isEnabled = false
            // Clicks pass both the digits-only CPF and the text exactly as typed, separators
            // included.
            click {
                pureCPF()?.let {
                    onOkClick?.invoke(it, cpfEV?.text?.toString() ?: "")
                }
            }
        }

        closeIV?.setOnClickListener {
            CashierUT.trackEvent("fin_pix_openbanking_cpf_popup_ck",
                    mapOf("button_name" to 0))
            // A valid CPF is kept when the drawer closes, so reopening the same instance still
            // shows it. Anything else is wiped.
            if (!isValidCPF()) {
                clean()
            }
            dismissAllowingStateLoss()
        }

        clearIV?.setOnClickListener {
            cpfEV?.setText("")
        }

    }

    private fun pureCPF(): String? {
        // Dots become spaces, and then dashes and spaces are removed, so "123.456.789-01" becomes
        // "123456789".
        return cpfEV?.text?.toString()?.replace('.', ' ')?.replace("-","")?.replace(" ","")
    }

    // Checks the two CPF check digits
    private fun isValidCPF(): Boolean {
        val pureCPF = pureCPF().takeIf { !it.isNullOrBlank() } ?: return false
        if (pureCPF.length != 11) return false

        var receitaFederal: Int
        var calc1: Int
        var calc2: Int
        val cpfIntArray = IntArray(11)
        calc1 = 0
        calc2 = 0
        // The weights run 100, 90, …, 20, which is ten times the usual 10..2. For digits 123456789
        // the sum is 2100, and 2100 mod 11 = 10, which is mapped to 0. The first check digit is
        // therefore 0.
        receitaFederal = 0x64
        for (i in 0..10) {
            cpfIntArray[i] = Character.getNumericValue(pureCPF[i])
        }
        for (i in 0..8) {
            calc1 += cpfIntArray[i] * receitaFederal
            receitaFederal -= 0xA
        }
        calc1 %= 0xB
        calc1 = if (calc1 == 0xA) 0 else calc1
        if (calc1 != cpfIntArray[9]) return false

        // The second pass weighs the first ten digits, including the check digit just verified,
        // with 110 down to 20. For 1234567890 the sum is 2850, and 2850 mod 11 = 1. A valid
        // example is therefore 123.456.789-01.
        receitaFederal = 0x6E
        for (i in 0..9) {
            calc2 += cpfIntArray[i] * receitaFederal
            receitaFederal -= 0xA
        }
        calc2 %= 0xB
        calc2 = if (calc2 == 0xA) 0 else calc2
        return calc2 == cpfIntArray[10]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(true)
        dialog?.setOnCancelListener {
            if (!isValidCPF()) {
                clean()
            }

        }

    }

    private fun showErrInfo(isValidLen:Boolean, isValid:Boolean) {
        if (!isValidLen) {
            errorTV?.visibility = View.INVISIBLE
            return
        }

        // This event is tracked on every edit that leaves a full-length, invalid CPF, not just
        // once.
        if (!isValid) {
            CashierUT.trackEvent("fin_pix_openbanking_cpf_popup_error_sw")
        }
        errorTV?.takeIf { isValidLen }?.let {
            errorTV?.visibility = if (isValid) View.INVISIBLE else View.VISIBLE
        }

    }

    fun updateBtn(enable:Boolean){
        loadingBtn?.isEnabled = enable
    }


    fun showLoading(showLoading:Boolean){
        // While loading, the clear icon is hidden so the field cannot be emptied mid-request.
        // Stopping always shows it again, even when the field is empty.
        showLoading.ifElse({
            loadingBtn?.startLoading()
            clearIV?.visibility = GONE
        },{
            loadingBtn?.stopLoading()
            clearIV?.visibility = VISIBLE
        })


    }

    fun clean(){
        cpfEV?.setText("")
    }
}
