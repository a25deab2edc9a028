/*
 * Stand-in for an item of the maker's regional difference library (not served): what a region
 * provides for a key.
 */
package com.pribeno.diff_base.model;

public interface DiffItem {
}
