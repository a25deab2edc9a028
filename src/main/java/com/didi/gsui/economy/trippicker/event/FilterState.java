/*
 * Mutable pair of a checked flag and a selected sort item. Until the setters run, checked is false
 * and sortItem is null. Both setters overwrite the previous value.
 */
package com.didi.gsui.economy.trippicker.event;

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse;

public final class FilterState {

    private boolean checked;
    private NPullOrdersResponse.OrderItem sortItem;

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setSortItem(NPullOrdersResponse.OrderItem sortItem) {
        this.sortItem = sortItem;
    }

    public final NPullOrdersResponse.OrderItem getSortItem() {
        return sortItem;
    }

}
