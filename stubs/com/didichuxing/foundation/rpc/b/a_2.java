/*
 * Stand-in for the RPC callback of the maker's RPC foundation library (not served), under the
 * short name the code uses: told the response, or the request and the failure.
 */
package com.didichuxing.foundation.rpc.b;

import java.io.IOException;

public interface a_2 {
    void onSuccess(Object response);

    void onFailure(Object request, IOException e);
}
