/*
 * Stand-in for the RPC library's call (com.didichuxing.foundation.rpc, not served): one request,
 * sent once, whose outcome reaches a callback.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface Rpc<Req, Res> {

    void enqueue(Callback<Req, Res> callback);

    interface Callback<Req, Res> {
        void onSuccess(Res response);

        void onFailure(Req request, IOException e);
    }
}
