/*
 * Stand-in for the item type of the maker's regional difference library's API (not served): the
 * same thing as the model's DiffItem.
 */
package com.pribeno.diff_base.api;

public interface DiffItem extends com.pribeno.diff_base.model.DiffItem {
}
