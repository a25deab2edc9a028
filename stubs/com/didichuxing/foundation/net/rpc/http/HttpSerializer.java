/*
 * Stand-in for the foundation library's HTTP body serializer (the maker's library, not served):
 * what an RPC method names in @Serialization for a plain form body; RpcServiceFactory posts such a
 * call's fields as a URL-encoded form.
 */
package com.didichuxing.foundation.net.rpc.http;

public class HttpSerializer extends FormSerializer {
}
