/*
 * Stand-in for an OkHttp interceptor of the security SDK's request signing (the maker's security library, not served; not
 * rebuilt): it hands each request on unchanged.
 */
package com.didi.security.wireless.adapter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
