package com.didiglobal.pay.paysecure.prepaidcard.request

import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.e
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.j
import com.didichuxing.foundation.rpc.k
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.net.PaySecureBodyConverter
import com.didiglobal.pay.paysecure.net.PaySecureNetInterceptor
import com.didiglobal.pay.paysecure.net.PaySecureUrl
import com.didiglobal.pay.paysecure.net.pojo.response.PaySecureResponse

/**
 * The prepaid card's PIN request on the pay-secure server: the PIN (AES-encrypted, its key
 * RSA-wrapped: EncryptedPwd) for the card, the scene and session, with the operation [type]
 * ([TYPE_SET], [TYPE_VERIFY], [TYPE_SMS]) and, for an SMS check, its [code]. No file of the slice
 * names the path.
 */
class PasswordRequest {

    fun send(cardId: String?, password: String?, source: String?, scene: String?, sessionId: String?,
             secretKey: String?, type: String, code: String?, callback: RpcService.Callback<PaySecureResponse<Any>?>) {
        val params = mapOf(
            "card_id" to cardId, "password" to password, "source" to source, "scene" to scene,
            "session_id" to sessionId, "secret_key" to secretKey, "type" to type, "code" to code,
            "passportToken" to PaySecureSdk.options?.loginInfo?.token)
        RpcServiceFactory(PaySecureSdk.context).newRpcService(Api::class.java, PaySecureUrl.getUrl())
            .requestPassword(params, callback)
    }

    @e(a = [PaySecureNetInterceptor::class])
    interface Api : k {
        @j(a = com.didichuxing.foundation.gson.c::class)
        @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
        @com.didichuxing.foundation.rpc.annotation.b(a = PaySecureBodyConverter::class)
        @f(a = "/pwdapi/card/password")
        fun requestPassword(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") params: Map<String, Any?>,
                            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a_2<PaySecureResponse<Any>?>)
    }

    companion object {
        const val TYPE_SET = "1"
        const val TYPE_VERIFY = "2"
        const val TYPE_SMS = "3"
    }
}
