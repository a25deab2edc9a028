/*
 * Stand-in for the RPC library's service interface (com.didichuxing.foundation.rpc.k, a scrambled
 * name), outside code that no registry serves: what every annotated RPC interface extends, and its
 * callback a_2 (and the class a), told the parsed reply or the transport failure; and the callback
 * b, told the response (j) or the request (h) and the failure.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface k {
    interface a_2<T> {
        void onSuccess(T result);

        void onFailure(IOException e);
    }

    /** The callback as a class to extend (the code's object : k.a<T>()). */
    abstract class a<T> implements RpcService.Callback<T> {
    }

    interface b<T> {
        void onSuccess(j<T> response);

        void onFailure(h request, IOException e);
    }
}
