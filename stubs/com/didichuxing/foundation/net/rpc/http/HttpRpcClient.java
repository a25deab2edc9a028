/*
 * Stand-in for the RPC library's HTTP client (com.didichuxing.foundation.net.rpc.http, not
 * served): RpcClient's sending, with calls that can be cancelled; a cancelled call tells its
 * callback nothing.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpRpcClient extends RpcClient<HttpRequest, HttpResponse2> {

    private final Set<HttpRequest> cancelled = ConcurrentHashMap.newKeySet();

    @Override
    public HttpRpc newRpc(HttpRequest request) {
        final Rpc<HttpRequest, HttpResponse2> call = super.newRpc(request);
        return new HttpRpc() {
            @Override
            public void enqueue(Rpc.Callback<HttpRequest, HttpResponse2> callback) {
                call.enqueue(new Rpc.Callback<HttpRequest, HttpResponse2>() {
                    @Override
                    public void onSuccess(HttpResponse2 response) {
                        if (!cancelled.remove(request)) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest failed, IOException e) {
                        if (!cancelled.remove(request)) {
                            callback.onFailure(failed, e);
                        }
                    }
                });
            }

            @Override
            public HttpResponse2 execute() throws IOException {
                return RpcClient.execute(request);
            }

            @Override
            public HttpRequest enqueue(HttpRpc.Callback<HttpRequest, HttpResponse2> callback) {
                enqueue((Rpc.Callback<HttpRequest, HttpResponse2>) callback);
                return request;
            }
        };
    }

    @Override
    public Builder newBuilder() {
        return new Builder();
    }

    /** Builds HTTP clients. */
    public static class Builder extends RpcClient.Builder<HttpRequest, HttpResponse2> {
        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient();
        }
    }

    public void cancel(HttpRequest request) {
        cancelled.add(request);
    }
}
