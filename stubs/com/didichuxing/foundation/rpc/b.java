/*
 * Stand-in for the RPC callback of the maker's RPC foundation library (not served), under the
 * short names the code uses (b.a_2): told the response, or the request and the failure.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public final class b {

    private b() {
    }

    public interface a_2<Request, Response> {
        void onSuccess(Response response);

        void onFailure(Request request, IOException e);
    }
}
