package com.didi.common.map.util;

import java.util.Collection;

/** Stand-in for the map SDK (a renderer that is not rebuilt): null-safe list checks. */
public class ListUtil {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }
}
