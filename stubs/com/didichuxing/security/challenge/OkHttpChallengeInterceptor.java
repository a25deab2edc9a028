/*
 * Stand-in for an OkHttp interceptor of the security SDK's challenge answering (the maker's security library, not served; not
 * rebuilt): it hands each request on unchanged.
 */
package com.didichuxing.security.challenge;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpChallengeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
