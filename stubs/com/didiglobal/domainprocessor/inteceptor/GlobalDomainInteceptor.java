/*
 * Stand-in for an RPC interceptor of the domain switching library's host rewriting (the maker's library, not served; not
 * rebuilt): it hands each request on unchanged.
 */
package com.didiglobal.domainprocessor.inteceptor;

import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.io.IOException;

public class GlobalDomainInteceptor implements Interceptor<HttpRequest, HttpResponse2> {

    @Override
    public HttpResponse2 intercept(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
