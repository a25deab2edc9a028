/*
 * Handles a Flutter method call for a second verification step. It reads the call's arguments,
 * builds a request with the scene from the login store, and sends it through the login RPC model.
 * Each outcome answers the Flutter result once. With errno 0 it records the login type as password
 * and passes control to the shared login-success path. A non-zero errno, an empty body or a
 * network failure is each turned into an error result.
 */
package com.didi.unifylogin.cellchange

import android.content.Context
import com.didi.unifylogin.base.model.LoginRpcModel
import com.didi.unifylogin.base.net.LoginCallback
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse
import com.didi.unifylogin.flutter.LoginResultMapper
import com.didichuxing.foundation.rpc.RpcRequest
import com.didichuxing.foundation.rpc.RpcResponse
import com.didiglobal.driver.au.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException

/**
 * 二次验证
 */
class VerifyPersonInfoHandler : BaseMethodHandler {

    constructor(
        context: Context,
        call: MethodCall,
        result: MethodChannel.Result
    ) : super(context, call, result)

    override fun verifyPersonInfo() {
        // uid is read as a Long, while verify_data and verify_session_id stay nullable and are
        // passed on to the request unchanged.
        val uid = getCall().argument<Long>("uid")
        val verifySessionId = getCall().argument<String>("verify_session_id")
        val dataLen = getCall().argument<Int>("data_len")
        val verifyData = getCall().argument<String>("verify_data")
        val mfaVersion = getCall().argument<Int>("mfa_version")

        // missing numeric arguments are sent as 0
        val param = VerifyPersonInfoParam(getContext(), getLoginStore().getScene()).apply {
            setDataLen(dataLen ?: 0)
            setUid(uid ?: 0L)
            setVerifyData(verifyData)
            setVerifySessionId(verifySessionId)
            setMfaVersion(mfaVersion ?: 0)
        }
        LoginRpcModel.getModel(getContext()).verifyPersonInfo(param, object : LoginCallback<VerifyPersonInfoResponse>() {

            override fun onSuccess(response: RpcResponse<VerifyPersonInfoResponse>) {
                super.onSuccess(response)
                // An empty body is reported as a generic error and is not inspected further.
                if (response.content == null) {
                    sendResult(LoginResultMapper.defaultError())
                    return
                }
                val serverResponse = response.content!!
                if (serverResponse.errno == 0) {
                    // The login type is stored before handleLoginSuccess, which is given the raw
                    // Flutter result so it can answer the call itself.
                    getLoginStore().setLoginType("password")
                    handleLoginSuccess(serverResponse, getResult())
                } else {
                    sendResult(LoginResultMapper.fromResponse(serverResponse))
                }
            }

            override fun onFailure(request: RpcRequest, exception: IOException) {
                super.onFailure(request, exception)
                // An IOException is reported with the localized network error text, not with the
                // exception's own message.
                sendResult(LoginResultMapper.fromMessage(getContext().resources.getString(R.string.login_unify_net_error)))
            }

        })
    }
}
