/*
 * Stand-in for the mini program engine's collection helper (not served).
 */
package com.didi.dimina.container.util;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
