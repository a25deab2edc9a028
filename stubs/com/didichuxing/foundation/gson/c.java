/*
 * Stand-in for the RPC library's Gson codec (com.didichuxing.foundation.gson.c, a scrambled name),
 * outside code that no registry serves: the JSON deserializer: the reply parsed with Gson into the callback's type. RpcServiceFactory applies it.
 */
package com.didichuxing.foundation.gson;

public final class c {
    private c() {
    }
}
