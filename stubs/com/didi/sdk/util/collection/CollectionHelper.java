/*
 * Stand-in for the common SDK's collection helper (com.didi.sdk.util.collection, not served):
 * null-safe emptiness checks of arrays and lists.
 */
package com.didi.sdk.util.collection;

import java.util.List;

public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static boolean isEmptyArray(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
