/*
 * Null-tolerant helpers for collections and maps: a null argument counts as empty or as size 0, so
 * callers need no null check first.
 */
package com.didiglobal.driver.util;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection and an empty one are both empty.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** The collection's size; 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The items joined by commas ("a,b,c"); "" for none. */
    public static String combine(Collection<?> items) {
        StringBuilder joined = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                // Each item goes in through its string value, a null item as "null"; commas inside
                // items are not escaped, so the items cannot always be split back out.
                joined.append(item);
            }
        }
        return joined.toString();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
