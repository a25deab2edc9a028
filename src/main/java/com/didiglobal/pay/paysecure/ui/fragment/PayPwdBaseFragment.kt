package com.didiglobal.pay.paysecure.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.PaySecureFlowListener
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.net.PaySecureApi
import com.didiglobal.pay.paysecure.net.PaySecureUrl
import com.didiglobal.pay.paysecure.net.pojo.response.PaySecureResponse
import com.didiglobal.pay.paysecure.prepaidcard.EncryptedPwd
import com.didiglobal.pay.paysecure.ui.view.SecretKeyListener
import com.didiglobal.pay.paysecure.ui.view.SecureView
import java.io.IOException

/**
 * What the pay password pages share: the title, the password's [SecureView], the hint and the
 * loading; the calls to the pay-secure server (the password AES-encrypted, its key RSA-wrapped), with
 * the scene and the caller's params of the page's arguments. The outcome goes to the page's host,
 * the flow's [PaySecureFlowListener] (its parent fragment or activity).
 */
abstract class PayPwdBaseFragment : Fragment(), SecretKeyListener {

    protected val api: PaySecureApi by lazy {
        RpcServiceFactory(PaySecureSdk.context).newRpcService(PaySecureApi::class.java, PaySecureUrl.getUrl())
    }
    private val encryptor = EncryptedPwd()

    protected val flowListener: PaySecureFlowListener?
        get() = parentFragment as? PaySecureFlowListener ?: activity as? PaySecureFlowListener

    protected abstract val titleRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pay_pwd, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(titleRes)
        view.findViewById<SecureView>(R.id.secure_view).secretKeyListener = this
    }

    protected fun setTitle(res: Int) {
        view?.findViewById<TextView>(R.id.tv_title)?.setText(res)
    }

    override fun onKeyRevoked(view: SecureView) {
        this.view?.findViewById<TextView>(R.id.tv_hint)?.text = ""
    }

    /** The page's entry is refused: it is cleared, with the reason. */
    protected fun showError(message: String?) {
        view?.findViewById<SecureView>(R.id.secure_view)?.text?.clear()
        view?.findViewById<TextView>(R.id.tv_hint)?.text = message
    }

    protected fun params(password: String?): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val params = (arguments?.getSerializable("params") as? Map<String, Any?>).orEmpty().toMutableMap()
        params["scene"] = arguments?.getString("scene")
        params["passportToken"] = PaySecureSdk.options?.loginInfo?.token
        if (password != null) {
            encryptor.encrypt(password)
            params["password"] = encryptor.encryptedPwd
            params["secret_key"] = encryptor.encryptedKey
        }
        view?.findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
        return params
    }

    /** A server reply: errno 0 goes on with its data; another errno's message is shown on the page. */
    protected fun <T> reply(onData: (T?) -> Unit) = object : k.a_2<PaySecureResponse<T>> {
        override fun onSuccess(result: PaySecureResponse<T>) {
            view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
            if (result.errno == 0) onData(result.data) else showError(result.errmsg)
        }

        override fun onFailure(e: IOException) {
            view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
            flowListener?.onFailure(-1, e.message)
        }
    }
}
