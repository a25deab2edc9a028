/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didichuxing.foundation.net.rpc.http;

public class HttpRpcClientFactory implements com.didichuxing.foundation.rpc.RpcClientFactory {
}
