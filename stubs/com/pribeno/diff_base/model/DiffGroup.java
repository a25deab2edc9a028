/*
 * Stand-in for a group of the maker's regional difference library (not served): the items of a
 * region, by key.
 */
package com.pribeno.diff_base.model;

import java.util.Map;

public class DiffGroup {
    public String name;
    public Map<String, DiffItem> items;
}
