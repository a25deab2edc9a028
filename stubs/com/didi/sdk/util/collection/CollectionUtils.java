/*
 * Stand-in for the common SDK's collection helper (the maker's library, not served).
 */
package com.didi.sdk.util.collection;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
