/*
 * Wraps a SortWayModel as an adapter item of view type 1, and getData returns whatever model is
 * currently held.
 */
package com.didi.gsui.economy.trippicker.item;

import com.didi.gsui.economy.trippicker.model.SortWayModel;

public final class SortWayItem implements me.xsfdev.easyadapterlib.AdapterItem {
    private SortWayModel sortWay;


    /**
     * Unlike the other item wrappers, this one's model can be replaced, so a later getData returns
     * the replacement.
     */
    public final void setSortWay(SortWayModel value) {
        this.sortWay = value;
    }

    @Override
    public Object getData() {
        return getSortWay();
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int viewType() {
        return 1;
    }

    public SortWayItem(SortWayModel sortWay) {
        this.sortWay = sortWay;
    }

    public SortWayModel getSortWay() {
        return this.sortWay;
    }
}
