/*
 * Stand-in for the RPC library's HTTP client (com.didichuxing.foundation.net.rpc.http, not
 * served): RpcClient's sending, through the interceptors that its builder was given, with calls
 * that can be cancelled; a cancelled call tells its callback nothing.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Interceptor;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * send passes a request through the interceptors by index: each interceptor gets a Chain whose
 * proceed calls the next one, and after the last one RpcClient.execute sends the request. newRpc
 * wraps the base call so that a request marked by cancel gets no callback, and the mark is removed
 * once that call finishes. Marks match by the request object itself, because HttpRequest does not
 * override equals. execute goes straight to send. Builders copy the interceptor list, so
 * interceptors added later do not change a client that is already built.
 */
public class HttpRpcClient extends RpcClient<HttpRequest, HttpResponse2> {

    private final Set<HttpRequest> cancelled = ConcurrentHashMap.newKeySet();
    private final List<RpcInterceptor<HttpRequest, HttpResponse2>> interceptors;

    public HttpRpcClient() {
        this(new ArrayList<>());
    }

    HttpRpcClient(List<RpcInterceptor<HttpRequest, HttpResponse2>> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    protected HttpResponse2 send(HttpRequest request) throws IOException {
        return proceed(0, request);
    }

    private HttpResponse2 proceed(int index, HttpRequest request) throws IOException {
        if (index == interceptors.size()) {
            return RpcClient.execute(request);
        }
        return interceptors.get(index).intercept(new Interceptor.Chain<HttpRequest, HttpResponse2>() {
            @Override
            public HttpRequest getRequest() {
                return request;
            }

            @Override
            public HttpResponse2 proceed(HttpRequest next) throws IOException {
                return HttpRpcClient.this.proceed(index + 1, next);
            }
        });
    }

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
                return send(request);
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
        Builder builder = new Builder();
        builder.interceptors.addAll(interceptors);
        return builder;
    }

    /** Builds HTTP clients. */
    public static class Builder extends RpcClient.Builder<HttpRequest, HttpResponse2> {
        private final List<RpcInterceptor<HttpRequest, HttpResponse2>> interceptors = new ArrayList<>();

        /** The requests go through the interceptors in the order added. */
        public Builder addInterceptor(RpcInterceptor<HttpRequest, HttpResponse2> interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(new ArrayList<>(interceptors));
        }
    }

    public void cancel(HttpRequest request) {
        cancelled.add(request);
    }
}
