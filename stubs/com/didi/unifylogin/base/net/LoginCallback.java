/*
 * Plain stand-in for the sign-in SDK's request callback (com.didi.unifylogin.base.net), the maker's
 * sign-in library, not rebuilt: told the answer or the failure of a sign-in request.
 */
package com.didi.unifylogin.base.net;

import com.didichuxing.foundation.rpc.h;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.j;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcError;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

public class LoginCallback<T> {
    public void onSuccess(RpcResponse<T> response) {
    }

    public void onFailure(RpcRequest request, IOException e) {
    }

    /** The failure in the other forms that the pages override (the error, the call, the request). */
    public void onFailure(RpcError error, IOException e) {
    }

    public void onFailure(Rpc rpc, IOException e) {
    }

    public void onFailure(h request, IOException e) {
    }

    /** The answer in the RPC library's own form (no answer comes without a sign-in service). */
    public void onSuccess(j<BaseResponse> response) {
    }

}
