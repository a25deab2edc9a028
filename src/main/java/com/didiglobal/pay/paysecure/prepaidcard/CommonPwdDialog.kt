/*
 * Shows a full-screen PIN entry dialog for a prepaid card. It reads card_id, source, scene and
 * session_id from its arguments, encrypts the typed PIN with EncryptedPwd and sends it through
 * PasswordRequest, with a PwdResponseCallback handling the reply. That callback and the click
 * handlers share resultCode and requestState: each path sets resultCode before the dialog closes,
 * and onDismiss hands the last value to the DismissListener. A forgot-PIN link routes to another
 * page through DRouter. When that page reports success, the dialog opens CardPwdManagerActivity
 * with the returned session_id and closes itself.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.loading.RequestState
import com.didiglobal.pay.paysecure.prepaidcard.request.PasswordRequest

class CommonPwdDialog : DialogFragment() {

    /**
     * Created on first use and kept for the dialog's life, so encryptedPwd and encryptedKey are
     * read from the same instance that the last encrypt call wrote to.
     */
    private val passwordEncryptor by lazy { EncryptedPwd() }
    val encryptor: EncryptedPwd
        get() = passwordEncryptor

    /**
     * These start as empty strings but become null when the arguments lack the key, since
     * getString returns null then; only the forgot-PIN URL turns a null card id back into an empty
     * string.
     */
    private var cardId: String? = ""
    private var source: String? = ""
    private var scene: String? = ""
    private var sessionId: String? = ""
    /**
     * Reported to the DismissListener on dismiss: 3 after close or a routed forgot-PIN, 1 after
     * errno 0, 0 after an error reply or a failed request; PwdResponseCallback writes it, hence
     * internal.
     */
    internal var resultCode: Int = 0
    /**
     * Exposed so PwdResponseCallback can clear the loading view when a reply or failure arrives.
     */
    val requestState = RequestState()
    private var dismissListener: DismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog's content is set once its view is created: a window feature is requested before.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_common_pwd, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Set here because the window exists by now; a transparent, match-parent window lets the
        // inflated layout cover the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            cardId = it.getString("card_id")
            source = it.getString("source")
            scene = it.getString("scene")
            sessionId = it.getString("session_id")
        }
        val editView = view.findViewById<CommonPwdEditView>(R.id.pwd_view)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvForgetPin = view.findViewById<TextView>(R.id.tv_tips)
        val loadingView = view.findViewById<View>(R.id.loading)

        // resultCode is set before dismiss so that onDismiss reports 3 to the listener.
        ivClose.setOnClickListener {
            resultCode = 3
            dismiss()
            PayTracker.trackClick("cancel")
        }

        tvForgetPin.setOnClickListener {
            // The card id goes in as a query parameter next to fixed values, and a null id is sent
            // as an empty string.
            val targetUrl = UrlBuilder.appendParams(
                    "taxis99OneTravel://one/prepayCard_banner",
                    mapOf(
                            "source" to "10",
                            "scene" to "forget_password",
                            "pre_apply" to "0",
                            "full_kyc" to "6",
                            "card_id" to cardId.orEmpty()))
            val request = DRouter.build(targetUrl)
            val callback = RouterCallback { result ->
                requestState.reset()
                if (result.getInt("result") == 1) {
                    // The session_id from the routed page replaces the one from the arguments and
                    // is passed on to CardPwdManagerActivity.
                    sessionId = result.getString("session_id")
                    val intent = Intent(activity, CardPwdManagerActivity::class.java).apply {
                        putExtra("card_mode_key", 4)
                        putExtra("card_id", cardId)
                        putExtra("scene", "forget_password")
                        putExtra("session_id", sessionId)
                    }
                    startActivity(intent)
                    resultCode = 3
                    dismiss()
                }
            }
            // Loading is shown only while attached to an activity, but the route starts either
            // way.
            activity?.let { requestState.showLoading(it, loadingView) }
            request.start(activity, callback)
            PayTracker.trackClick("forget_pin")
        }

        editView.setInputListener(object : PrepaidCardActions {
            override fun showError(inputPassword: String?) {
                // encrypt has to run first, because the request below reads encryptedPwd and
                // encryptedKey from this same encryptor.
                passwordEncryptor.encrypt(inputPassword ?: "")
                activity?.let { requestState.showLoading(it, loadingView) }
                // The reply goes to PwdResponseCallback, which clears the loading view, sets
                // resultCode and updates editView and tvDesc.
                PasswordRequest().send(
                        cardId,
                        passwordEncryptor.encryptedPwd,
                        source,
                        scene,
                        sessionId,
                        passwordEncryptor.encryptedKey,
                        "2",
                        "",
                        PwdResponseCallback(this@CommonPwdDialog, editView, tvDesc)
                )
                PayTracker.trackSubmit()
            }

            override fun clearInput() {
                // do nothing
            }

            override fun onRetry() {
                // do nothing
            }
        })
        KeyboardHelper.showKeyboard(editView)
        PayTracker.trackShow()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismiss path, including PwdResponseCallback closing the underlying dialog,
        // so the listener gets whichever resultCode was set last.
        dismissListener?.onDismissResult(resultCode)
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    interface DismissListener {
        fun onDismissResult(resultCode: Int)
    }

    companion object

}
