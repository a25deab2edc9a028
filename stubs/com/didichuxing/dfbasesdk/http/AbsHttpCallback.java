/*
 * Stand-in for the face SDK base library's request callback (the maker's library, not served):
 * the RPC callback for a reply envelope, which tells its data on success (code 0) and the code
 * and message otherwise; a failed request is code -1.
 */
package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class AbsHttpCallback<R extends NewBaseResult<T>, T> implements RpcService.Callback<R> {

    @Override
    public void onSuccess(R result) {
        if (result == null) {
            onFailed(-1, "empty reply");
        } else if (result.code == 0) {
            onSuccess(result.data, result.code, result.message);
        } else {
            onFailed(result.code, result.message);
        }
    }

    @Override
    public void onFailure(IOException e) {
        onFailed(-1, e.getMessage());
    }

    protected abstract void onFailed(int errNo, String errMsg);

    protected abstract void onSuccess(T data, int errNo, String errMsg);
}
