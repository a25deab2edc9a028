/*
 * Stand-in for the common SDK's collection helper (com.didi.sdk.util.collection.CollectionUtil):
 * null-safe emptiness checks.
 */
package com.didi.sdk.util.collection;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
