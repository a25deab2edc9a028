/*
 * Stand-in for the RPC library's multipart serializer (maker's foundation library, not served):
 * marks an RPC method whose named parameters go as a multipart/form-data body, files as file parts.
 */
package com.didichuxing.foundation.net.http;

public final class MultipartSerializer {
}
