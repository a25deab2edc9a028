package com.didiglobal.pay.paysecure.tmx;

import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.io.IOException;

/**
 * The RPC interceptor of the pay security's device profiling (ThreatMetrix, an outside SDK that is
 * not in this build): with no profiling session to attach, each request goes on unchanged.
 */
public class TMXHttpRpcInterceptor implements Interceptor<HttpRequest, HttpResponse2> {

    @Override
    public HttpResponse2 intercept(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
