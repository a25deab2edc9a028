/*
 * Stand-in for a media type of the maker's network foundation library (not served): type,
 * subtype and parameters as written, such as "application/json; charset=utf-8", with its type
 * and subtype.
 */
package com.didichuxing.foundation.net;

public final class MimeType {

    public static final MimeType OCTET_STREAM = new MimeType("application/octet-stream");

    private final String value;

    private MimeType(String value) {
        this.value = value;
    }

    public static MimeType parse(String value) {
        return value == null ? null : new MimeType(value.trim());
    }

    /** "application" of "application/json; charset=utf-8". */
    public String getType() {
        int slash = value.indexOf('/');
        return slash < 0 ? value : value.substring(0, slash).trim();
    }

    /** "json" of "application/json; charset=utf-8". */
    public String getSubtype() {
        int slash = value.indexOf('/');
        if (slash < 0) {
            return "";
        }
        int semicolon = value.indexOf(';', slash);
        return (semicolon < 0 ? value.substring(slash + 1) : value.substring(slash + 1, semicolon)).trim();
    }

    @Override
    public String toString() {
        return value;
    }
}
