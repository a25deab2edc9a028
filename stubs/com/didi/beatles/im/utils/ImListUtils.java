/*
 * Stand-in for the IM SDK's list helper (the maker's messaging library, not served).
 */
package com.didi.beatles.im.utils;

import java.util.Collection;

public final class ImListUtils {

    private ImListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
