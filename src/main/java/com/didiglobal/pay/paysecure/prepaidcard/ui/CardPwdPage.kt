package com.didiglobal.pay.paysecure.prepaidcard.ui

import android.content.Context
import androidx.fragment.app.Fragment
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.net.pojo.response.PaySecureResponse
import com.didiglobal.pay.paysecure.prepaidcard.CardPwdManager
import com.didiglobal.pay.paysecure.prepaidcard.CardPwdManagerFragment
import com.didiglobal.pay.paysecure.prepaidcard.CommonPwdEditView
import com.didiglobal.pay.paysecure.prepaidcard.EncryptedPwd
import com.didiglobal.pay.paysecure.prepaidcard.PrepaidCardActions
import com.didiglobal.pay.paysecure.prepaidcard.ResultCallback
import com.didiglobal.pay.paysecure.prepaidcard.request.PasswordRequest
import java.io.IOException

/**
 * What the card PIN pages share: the PIN input of their fragment, the page's arguments (card,
 * session, scene, the first entry of a new PIN), the PIN request, the next page and the flow's end.
 */
abstract class CardPwdPage : PrepaidCardBasePage() {

    protected var fragment: Fragment? = null
    private var resultCallback: ResultCallback? = null
    private val encryptor = EncryptedPwd()

    /** How many digits the page's entry has. */
    protected open val pwdLength = 4

    /** The complete entry. */
    protected abstract fun onInput(input: String)

    override fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun bindPage(fragment: Fragment, resultCallback: ResultCallback, clientId: String?) {
        this.fragment = fragment
        this.resultCallback = resultCallback
        fragment.view?.findViewById<CommonPwdEditView>(R.id.pwd_view)?.apply {
            pwdLength = this@CardPwdPage.pwdLength
            setInputListener(object : PrepaidCardActions {
                override fun showError(errorMsg: String?) = onInput(errorMsg ?: "")

                override fun clearInput() {}

                override fun onRetry() {}
            })
        }
    }

    override fun getTitle(context: Context): String = context.getString(titleResId)

    override fun getSubtitle(context: Context): String = ""

    override fun getHint(context: Context): String = ""

    override fun isRequired() = true

    override fun isSkippable() = false

    override fun reset() {
        fragment = null
        resultCallback = null
    }

    protected fun arg(key: String): String? = fragment?.arguments?.getString(key)

    protected fun fail(code: Int, msg: String?) {
        resultCallback?.onFailure(code, msg)
    }

    /** Sends the entry; on errno 0 the page goes on with [next], else the host shows the failure. */
    protected fun send(type: String, pwd: String, code: String?, next: (PaySecureResponse<Any>?) -> Unit) {
        val context = fragment?.context ?: return
        encryptor.encrypt(pwd)
        (fragment as? CardPwdManagerFragment)?.showLoading()
        PasswordRequest().send(arg("card_id"), encryptor.encryptedPwd, "prepaid_card", arg("scene"), arg("session_id"),
            encryptor.encryptedKey, type, code, object : RpcService.Callback<PaySecureResponse<Any>?> {
                override fun onSuccess(result: PaySecureResponse<Any>?) {
                    if (result?.errno == 0) resultCallback?.onSuccess(0) { next(result) }
                    else fail(result?.errno ?: -1, result?.errmsg ?: context.getString(R.string.card_pwd_failed))
                }

                override fun onFailure(e: IOException?) = fail(-1, context.getString(R.string.card_pwd_failed))
            })
    }

    protected fun showPage(pageId: Int, pwd: String = "", sessionId: String? = arg("session_id")) =
        CardPwdManager.showPage(fragment?.parentFragmentManager, pageId, true, arg("card_id"), sessionId, arg("scene"), pwd)

    /** The flow ends: the launcher's callback gets [op] and the host closes. */
    protected fun finish(op: Int) {
        CardPwdManager.callback?.onResult(op)
        CardPwdManager.finishHost(fragment)
    }
}
