/*
 * Plain stand-in for the request signer of the maker's device security SDK (not served, not
 * rebuilt): without the SDK's engine there is no signature to add, so requests go on unchanged.
 */
package com.didi.security.wireless.adapter;

import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.io.IOException;

public final class SignInterceptor implements Interceptor<HttpRequest, HttpResponse2> {

    @Override
    public HttpResponse2 intercept(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
