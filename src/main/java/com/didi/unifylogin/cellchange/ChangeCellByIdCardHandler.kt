/*
 * Changes the account's cell number through a retrieve-scene login RPC built from the arguments of
 * a Flutter method call. The cpf argument is encoded before sending, and the other strings go in
 * as read. The response arrives in a LoginCallback, and each outcome is returned to Flutter
 * through sendResult, either from the response body or as a network-error message.
 */
package com.didi.unifylogin.cellchange

import android.content.Context

import com.didi.unifylogin.base.net.LoginCallback
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.base.net.pojo.request.ChangeCellByIdCardParam
import com.didi.unifylogin.base.net.pojo.response.ChangeCellResponse
import com.didi.unifylogin.base.model.LoginRpcModel
import com.didi.unifylogin.utils.LoginUtils
import com.didi.unifylogin.flutter.FlutterResults
import com.didichuxing.foundation.rpc.RpcRequest
import com.didichuxing.foundation.rpc.RpcResponse
import com.didiglobal.driver.au.R

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.IOException

class ChangeCellByIdCardHandler(context: Context, call: MethodCall, result: MethodChannel.Result) : BaseMethodHandler(context, call, result) {

    /**
     * Arguments missing from the call come back as null. Only code_type is checked, so the param
     * keeps its own code type when that argument is absent.
     */
    fun changeCell() {
        val cpf = call.argument<String>("cpf")
        val sessionId = call.argument<String>("session_id")
        val newCell = call.argument<String>("new_cell")
        val newCode = call.argument<String>("new_code")
        val codeType = call.argument<Int>("code_type")

        val param = ChangeCellByIdCardParam(context, LoginScene.SCENE_RETRIEVE.sceneNum)
        // Only cpf goes through LoginUtils.encode. The session id, new cell and code are set
        // unchanged.
        param.setCpf(LoginUtils.encode(context, cpf))
        param.setSessionId(sessionId)
        param.setNewCell(newCell)
        param.setNewCode(newCode)
        codeType?.let {
            param.setCodeType(it)
        }

        // The callback runs after the request completes. Each branch sends exactly one result to
        // Flutter before delegating to the base callback.
        LoginRpcModel.getInstance(context).sendRequest(param, object :LoginCallback<ChangeCellResponse>(){
            override fun onSuccess(rpcResponse: RpcResponse<ChangeCellResponse>?) {
                val response = rpcResponse?.body()
                // A null response or empty body is reported as a network error. The early return
                // skips super.onSuccess, so the base callback never sees that response.
                if (response == null) {
                    sendResult(FlutterResults.fromMessage(context.getString(R.string.login_unify_net_error)))
                    return
                }
                sendResult(FlutterResults.fromResponse(response))
                super.onSuccess(rpcResponse)
            }

            // An IO failure produces the same network-error message as an empty body, so the
            // Flutter side cannot tell the two cases apart.
            override fun onFailure(request: RpcRequest?, e: IOException?) {
                sendResult(FlutterResults.fromMessage(context.getString(R.string.login_unify_net_error)))
                super.onFailure(request, e)
            }
        })
    }
}
