/*
 * Request objects keep their fields fixed once built. Builder collects the method code, url,
 * header and parameter maps and the two callbacks through chained setters, and build passes itself
 * to the private constructor, which copies those fields across. The maps and callbacks stay the
 * same references the caller passed, so a map changed after build changes the request too. Nothing
 * is checked at build time: any field never set stays null, and the method stays -1.
 */
package com.didi.global.wallet.service.function.http;

import com.didi.global.wallet.service.callback.ResultCallback;

import java.util.Map;

/**
 * An HTTP request that the wallet hands to the app's Requester: method (1 GET, 2 POST), url,
 * headers and parameters, and the callbacks that get the response body or the failure.
 */
public class Request<T> {

    private final int method;
    private final String url;
    private final Map<String, Object> headers;
    private final Map<String, Object> params;
    private final ResultCallback<String> successCallback;
    private final ResultCallback<Exception> errorCallback;

    private Request(Builder<T> builder) {
        method = builder.method;
        url = builder.url;
        headers = builder.headers;
        params = builder.params;
        successCallback = builder.successCallback;
        errorCallback = builder.errorCallback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public ResultCallback<String> getSuccessCallback() {
        return successCallback;
    }

    public ResultCallback<Exception> getErrorCallback() {
        return errorCallback;
    }

    public static class Builder<T> {
        /**
         * Default -1 is neither of the two method codes, so a request built without setMethod
         * carries neither.
         */
        private int method = -1;
        private String url;
        private Map<String, Object> headers;
        private Map<String, Object> params;
        private ResultCallback<String> successCallback;
        private ResultCallback<Exception> errorCallback;

        public Builder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Replaces rather than merges: a second call drops the first map.
         */
        public Builder<T> setHeader(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder<T> setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder<T> setSuccessCallback(ResultCallback<String> successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder<T> setErrorCallback(ResultCallback<Exception> errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * Each call makes a new Request from the builder's current fields, so one builder can
         * produce several requests that share the same maps and callbacks.
         */
        public Request<T> build() {
            return new Request<>(this);
        }
    }
}
