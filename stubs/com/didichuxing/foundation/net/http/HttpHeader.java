/*
 * Stand-in for an HTTP header of the maker's network foundation library (not served): a name and
 * its value.
 */
package com.didichuxing.foundation.net.http;

public final class HttpHeader {

    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
