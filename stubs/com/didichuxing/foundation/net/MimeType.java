/*
 * Stand-in for a media type of the maker's network foundation library (not served): type,
 * subtype and parameters as written, such as "application/json; charset=utf-8".
 */
package com.didichuxing.foundation.net;

public final class MimeType {

    private final String value;

    private MimeType(String value) {
        this.value = value;
    }

    public static MimeType parse(String value) {
        return value == null ? null : new MimeType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
