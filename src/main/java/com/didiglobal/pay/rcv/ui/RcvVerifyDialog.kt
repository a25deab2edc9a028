/*
 * Runs one step-up verification for a transaction inside a drawer dialog, using one layout whose
 * SMS/email, card or CPF section is turned on by showForType according to currentVerificationType.
 * The init block builds the drawer and finds the shared views once, and the chosen show method
 * then wires the input, keyboard and confirm button. Every path ends in submit, which sends the
 * typed or encrypted value with the trigger id through rcvAtoUtil and dismisses on success or
 * limit, otherwise shows an error. The inputLocked flag is shared between the loading helpers and
 * the keyboard's touch listener, so it blocks keys while a request is pending.
 */
package com.didiglobal.pay.rcv.ui

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didi.payment.wallet_ui.WalletLoadingButton
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.edit.LengthLimitTextWatcher
import com.didi.payment.wallet_ui.edit.VerificationCodeInputView
import com.didi.payment.wallet_ui.edit.WalletCardNoWatcher
import com.didi.payment.wallet_ui.keyboard.WalletNumKeyboard
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.util.ToastHelper2
import com.didiglobal.pay.rcv.track.VerifyTracker
import com.didiglobal.pay.rcv.net.response.RCVTriggerResponse
import com.didiglobal.pay.rcv.net.response.VerifyType
import com.didiglobal.pay.rcv.util.CardNumberFormatWatcher
import com.didiglobal.pay.rcv.util.RcvCrypto
import com.didiglobal.pay.rcv.util.RcvVerifyHelper
import com.didiglobal.pay.rcv.util.setHighlightText

class RcvVerifyDialog(private val context: Context,
                      private val transactionId: String?,
                      private val currentVerificationType: VerifyType,
                      private val response: RCVTriggerResponse,
                      private val rcvAtoUtil: RcvVerifyHelper) {

    /**
     * Created lazily, so the first access in init builds the drawer before any content is set on
     * it.
     */
    private val drawerDialog: WalletDialog by lazy {
        WalletDialog.createDrawer(context, true, true)
    }

    private var showingError = false //正在显示errortext
    private var dialogView: View? = null
    private var numKeyboard: WalletNumKeyboard? = null
    private var confirmButton: WalletLoadingButton? = null
    private var loadingButton: WalletLoadingButton? = null
    private var errorText: TextView? = null

    init {
        val builder = WalletDrawerContent.Builder()
        builder.setShowClose(true)
        builder.setCloseClickListener { onCloseClick() }

        val verifyInfo = response.verifyInfo

        verifyInfo?.title?.let {
            builder.setTitle(it)
        }

        val layout = R.layout.dialog_rcv_sms
        dialogView = View.inflate(context, layout, null)

        // Runs only if inflation gave a view; every view field below stays null otherwise, and
        // later calls on them become no-ops through the safe calls.
        dialogView?.run {
            builder.setInsertView(this)

            verifyInfo?.subTitle?.let { subTitle ->
                findViewById<TextView>(R.id.tv_rcvDesc)?.let {
                    it.setHighlightText(subTitle)
                }
            }

            drawerDialog.setContentView(builder.build(this@RcvVerifyDialog.context))
            numKeyboard = findViewById(R.id.wnk_rcv)
            // 提交中屏蔽键盘输入
            numKeyboard?.setOnTouchListener { _, _ ->
                inputLocked
            }

            confirmButton = findViewById(R.id.wlb_rcvConfirmButton)
            // Stays disabled until a watcher reports complete input or the SMS countdown finishes.
            confirmButton?.isEnabled = false
            loadingButton = findViewById(R.id.wlb_rcvConfirmLoading)
            loadingButton?.startLoading()
            loadingButton?.isEnabled = true
            errorText = findViewById(R.id.tv_rcvError)

            drawerDialog.setOnCancelListener { cancelVerify() }
        }
    }

    private var inputLocked = false

    //弹出验证
    fun showForType() {
        // The shown-type event is tracked before dispatch, so unsupported types are tracked and
        // then cancelled at once.
        VerifyTracker.track(currentVerificationType)
        when (currentVerificationType) {
            VerifyType.SMS_VERIFY,
            VerifyType.EMAIL_VERIFY -> {
                showSmsView()
            }

            VerifyType.CARD_VERIFY -> {
                showCardView()
            }

            VerifyType.CPF_VERIFY -> {
                showCpfView()
            }

            else -> {
                cancelVerify()
            }
        }
    }

    /**
     * Close dismisses the drawer and then reports cancellation; the cancel listener set in init
     * reports it for cancel events.
     */
    private fun onCloseClick() {
        drawerDialog.dismiss()
        cancelVerify()
    }

    private fun bindKeyboard(input: EditText) {
        numKeyboard?.run {
            bindNumOnlyKeyboard(input)
            changeBindType(input, 3)
        }
    }

    private fun showSmsView() {
        // On this path the button resends the code rather than submitting, because the code
        // watcher below submits by itself.
        confirmButton?.setOnClickListener { onSmsConfirm() }

        startCountdown(R.string.Fintech_Payment_TOOLS_KHYT_AnzV)

        dialogView?.run {
            val viewCl = findViewById<ConstraintLayout>(R.id.cl_rcvSms)
            viewCl?.visibilityOrGone()

            val smsTextInput = findViewById<VerificationCodeInputView>(R.id.code_inputView)

            smsTextInput.addTextChangedListener(
                LengthLimitTextWatcher(6) { curString, isCompleted ->
                    clearErrorText()
                    // Submission happens automatically once six characters are entered, with no
                    // button press.
                    if (isCompleted) {
                        submit(currentVerificationType, curString)
                        VerifyTracker.track(currentVerificationType, TAG_CONFIRM, transactionId)
                    }
                })

            bindKeyboard(smsTextInput)

            drawerDialog.show()
            smsTextInput.requestFocus()
        }
    }

    private fun onSmsConfirm() {
        // Asks for a fresh code and clears any shown error through the callback; the countdown
        // then locks the button again for another 60 seconds.
        rcvAtoUtil.requestVerify(
            transactionId,
            currentVerificationType
        ) {
            clearErrorText()
        }
        startCountdown(R.string.Fintech_Payment_TOOLS_KHYT_AnzV)
    }

    private fun showCardView() {
        // Captured by both the watcher and the click lambda, so a click reads whatever text the
        // watcher stored last.
        var cardNumber: String? = null
        dialogView?.run {
            val viewCl = findViewById<ConstraintLayout>(R.id.cl_rcvCardNumber)
            viewCl?.visibilityOrGone()

            val logo = findViewById<ImageView>(R.id.iv_rcvCardIcon)
            logo?.let {
                Glide.with(this@RcvVerifyDialog.context).load(response.verifyInfo?.logo).into(it)
            }

            val name = findViewById<TextView>(R.id.tv_rcvCardName)
            name?.text = response.verifyInfo?.tip

            val card = findViewById<EditText>(R.id.et_rcvCardNumber)

            // The watcher reports completion at 19 characters, which enables the button; shorter
            // input disables it again.
            card.addTextChangedListener(
                LengthLimitTextWatcher(
                    19,
                    { curString, isCompleted ->
                        clearErrorText()
                        cardNumber = curString
                        confirmButton?.isEnabled = isCompleted
                    }))
            card.addTextChangedListener(WalletCardNoWatcher(card))

            bindKeyboard(card)

            drawerDialog.show()
            card.requestFocus()
        }

        // Set after the drawer is shown, but it passes the captured cardNumber only when clicked,
        // so it gets the latest value.
        confirmButton?.setOnClickListener { onCardConfirm(cardNumber) }
    }

    private fun onCardConfirm(cardNumber: String?) {
        cardNumber?.run {
            showLoading()
            // Drops leading and trailing control or space characters, then all inner spaces, so
            // "4111 1111 1111 1111" becomes "4111111111111111" before encryption.
            val formatCard = trim { it <= ' ' }.replace(" ", "")
            val enryptCard = RcvCrypto.encrypt(formatCard)
            submit(VerifyType.CARD_VERIFY, enryptCard)
            VerifyTracker.track(VerifyType.CARD_VERIFY, TAG_CONFIRM, transactionId)
        }
    }

    private fun showCpfView() {
        var cpfString: String? = null
        // As with the card path, the lambda reads cpfString when clicked, not when it is set.
        confirmButton?.setOnClickListener { onCpfConfirm(cpfString) }

        dialogView?.run {
            val viewCl = findViewById<ConstraintLayout>(R.id.cl_rcvCpf)
            viewCl?.visibilityOrGone()

            val cpf = findViewById<EditText>(R.id.et_rcvCpf)
            cpf.addTextChangedListener(
                LengthLimitTextWatcher(
                    14,
                    { curString, isCompleted ->
                        clearErrorText()
                        cpfString = curString
                        confirmButton?.isEnabled = isCompleted
                    }))
            cpf.addTextChangedListener(CardNumberFormatWatcher(cpf))

            bindKeyboard(cpf)

            drawerDialog.show()
            cpf.requestFocus()
        }
    }


    private fun onCpfConfirm(cpfString: String?) {
        cpfString?.run {
            showLoading()
            // Dots become spaces, dashes are removed, then spaces are removed, so "123.456.789-09"
            // becomes "12345678909".
            val formatCpf = replace('.', ' ').replace("-", "").replace(" ", "")
            val enryptCpf = RcvCrypto.encrypt(formatCpf)
            submit(VerifyType.CPF_VERIFY, enryptCpf)
            VerifyTracker.track(VerifyType.CPF_VERIFY, TAG_CONFIRM, transactionId)
        }
    }

    private fun submit(type: VerifyType, value: String) {
        showLoading()
        // The lambda's parameter shadows the response field, so status and errorInfo come from the
        // confirm result, while triggerId comes from the original trigger response.
        rcvAtoUtil.confirmVerify(transactionId, type, value, response.triggerId) { response ->
            hideLoading()

            val status = response?.data?.status
            // Only these two exact status strings close the drawer; any other status, or a null
            // response, stays open for a retry.
            if (status == STATUS_SUCCESS || status == STATUS_LIMIT) { // 风控通过OR限制, 隐藏验证框回到页面
                drawerDialog.dismiss()
            } else {
                /*
                 * errorInfo不空，错误提示
                 * errorInfo空，网络错误
                 */
                response?.data?.errorInfo?.title?.let {
                    // A server error title is shown inline and return@confirmVerify leaves the
                    // lambda, so the generic network toast below appears only when no title came
                    // back.
                    showingError = true
                    errorText?.text = it
                    return@confirmVerify
                }

                ToastHelper2.showFailure(context, R.string.universal_net_failed)
            }
        }
    }

    /**
     * Locks keyboard input and shows the loading button until submit's callback calls hideLoading.
     */
    private fun showLoading() {
        inputLocked = true
        loadingButton?.visibilityOrGone()
    }

    private fun hideLoading() {
        inputLocked = false
        loadingButton?.visibilityOrGone(false)
    }

    /**
     * Called from every input watcher, so typing after an error clears the message at once.
     */
    private fun clearErrorText() {
        errorText?.text = ""
    }

    /**
     * Tells the helper to cancel and tracks the cancel event; it does not dismiss the drawer.
     */
    private fun cancelVerify() {
        rcvAtoUtil.cancel()
        VerifyTracker.track(currentVerificationType, TAG_CANCEL, transactionId)
    }

    private fun startCountdown(buttonTextId: Int) {
        val buttonText = context.getString(buttonTextId)
        // Ticks every 1000 ms for 60000 ms, and each tick also re-disables the button; at 59,400
        // ms left the label reads "<text> 59s", since integer division drops the remainder.
        object : CountDownTimer(VERIFY_COUNT_DOWN_TIME_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                confirmButton?.run {
                    setText("$buttonText ${millisUntilFinished / 1000}s")
                    isEnabled = false
                }
            }

            // Restores the plain label and re-enables the button so the user can request a new
            // code.
            override fun onFinish() {
                confirmButton?.run {
                    setText(buttonText)
                    isEnabled = true
                }
            }
        }.start()
    }

    companion object {
        private const val TAG_CONFIRM = "confirm"
        private const val TAG_CANCEL = "cancel"
        /**
         * Compared exactly against the status in the confirm response inside submit.
         */
        private const val STATUS_SUCCESS = "success"
        private const val STATUS_LIMIT = "limit"
        private const val VERIFY_COUNT_DOWN_TIME_MILLIS = 60000L
    }

}
