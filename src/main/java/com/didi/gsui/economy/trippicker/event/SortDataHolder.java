/*
 * Wraps one SortData in a final field that is set once by the constructor, with no null check.
 */
package com.didi.gsui.economy.trippicker.event;

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse;

public class SortDataHolder {
    public final NPullOrdersResponse.SortData sortData;

    public SortDataHolder(NPullOrdersResponse.SortData sortData) {
        this.sortData = sortData;
    }
}
