/*
 * Stand-in for a name and value pair of the maker's network foundation library (not served), as
 * HTTP headers are handed to a request builder.
 */
package com.didichuxing.foundation.net.http;

public class BasicHttpParam {

    private final String name;
    private final String value;

    public BasicHttpParam(String name, String value) {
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
