/*
 * Stand-in for a group of the maker's regional difference library (not served): the items of a
 * region, by key, and the page that the region opens in place of a route's own (null: the route's own).
 */
package com.pribeno.diff_base.model;

import java.util.Map;

public class DiffGroup {
    public String name;
    public Map<String, DiffItem> items;
    public Class<?> targetClass;

    public Class<?> getTargetClass() {
        return targetClass;
    }
}
