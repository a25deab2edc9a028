package com.didi.wallet.dimina.rpc;

import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.io.IOException;

/**
 * The RPC interceptor of the wallet's mini program container (Dimina, an outside engine that is
 * not in this build): no mini program runs, so each request goes on unchanged.
 */
public class DiminaInterceptor implements Interceptor<HttpRequest, HttpResponse2> {

    @Override
    public HttpResponse2 intercept(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
