/*
 * Stand-in for the hybrid container's hash helper, which the code names by its short name (map),
 * the maker's library that no registry serves: the hex MD5 of a text.
 */
package com.didi.onehybrid.util;

import java.nio.charset.StandardCharsets;

public final class map {
    private map() {
    }

    public static String hash(String text) {
        return Md5Util.getMd5(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }
}
