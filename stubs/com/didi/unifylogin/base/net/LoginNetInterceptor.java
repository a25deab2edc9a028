/*
 * Stand-in for an RPC interceptor of the sign-in SDK's request tagging (the maker's library, not served; not
 * rebuilt): it hands each request on unchanged.
 */
package com.didi.unifylogin.base.net;

import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.io.IOException;

public class LoginNetInterceptor implements Interceptor<HttpRequest, HttpResponse2> {

    @Override
    public HttpResponse2 intercept(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
