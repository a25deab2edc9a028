/*
 * Stand-in for the response type of the maker's RPC foundation library (not served): what an
 * interceptor's chain answers; HTTP responses are ones.
 */
package com.didichuxing.foundation.rpc;

public interface Response {
}
