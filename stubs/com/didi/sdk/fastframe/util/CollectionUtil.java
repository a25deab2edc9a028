/*
 * Stand-in for the payment SDK's fast frame collection helper (the maker's library, not served).
 */
package com.didi.sdk.fastframe.util;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
