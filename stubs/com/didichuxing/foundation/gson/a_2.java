/*
 * Stand-in for the RPC library's Gson codec (com.didichuxing.foundation.gson.a_2, a scrambled name),
 * outside code that no registry serves: the form serializer: request fields sent as a URL-encoded form. RpcServiceFactory applies it.
 */
package com.didichuxing.foundation.gson;

public final class a_2 {
    private a_2() {
    }
}
