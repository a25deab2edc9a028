/*
 * Stand-in for the HTTP methods of the maker's network foundation library (not served).
 */
package com.didichuxing.foundation.net.http;

public enum HttpMethod {
    GET, POST
}
