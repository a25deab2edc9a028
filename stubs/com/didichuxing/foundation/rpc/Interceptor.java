/*
 * Stand-in for a request interceptor of the maker's RPC foundation library (not served): it sees
 * each request and hands it on along the chain, changed or not.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface Interceptor<Request, Response> {

    Response intercept(Chain<Request, Response> chain) throws IOException;

    interface Chain<Request, Response> {
        Request getRequest();

        default Request request() {
            return getRequest();
        }

        Response proceed(Request request) throws IOException;
    }
}
