/*
 * Stand-in for the RPC library's HTTP call (com.didichuxing.foundation.net.rpc.http, not served):
 * an Rpc of one HTTP request whose enqueue also hands back the request, as the handle to cancel.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;

public interface HttpRpc extends Rpc<HttpRequest, HttpResponse2> {

    HttpRequest enqueue(Callback<HttpRequest, HttpResponse2> callback);

    /** Sends the request on the caller's thread and waits for the answer. */
    HttpResponse2 execute() throws java.io.IOException;

    interface Callback<Req, Res> extends Rpc.Callback<Req, Res> {
    }
}
