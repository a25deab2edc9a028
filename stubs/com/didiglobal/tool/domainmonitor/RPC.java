/*
 * Stand-in for the RPC hooks of the maker's domain monitor library (not served; not rebuilt):
 * its interceptor hands each request on unchanged.
 */
package com.didiglobal.tool.domainmonitor;

import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import java.io.IOException;

public final class RPC {

    private RPC() {
    }

    public static class DomainMonitorInterceptor implements Interceptor<HttpRequest, HttpResponse2> {

        @Override
        public HttpResponse2 intercept(Chain<HttpRequest, HttpResponse2> chain) throws IOException {
            return chain.proceed(chain.getRequest());
        }
    }
}
