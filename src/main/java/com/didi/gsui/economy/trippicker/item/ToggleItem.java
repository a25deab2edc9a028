/*
 * Wraps a ToggleModel on/off state as an adapter item of view type 4, with getData returning the
 * same model instance.
 */
package com.didi.gsui.economy.trippicker.item;

import com.didi.gsui.economy.trippicker.model.ToggleModel;

public final class ToggleItem implements me.xsfdev.easyadapterlib.AdapterItem {

    /**
     * The reference is final, so the item's state changes only through the model's own public
     * enabled field.
     */
    private final ToggleModel model;

    @Override
    public Object getData() {
        return getModel();
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int viewType() {
        return 4;
    }

    public ToggleItem(ToggleModel model) {
        this.model = model;
    }

    public ToggleModel getModel() {
        return this.model;
    }
}
