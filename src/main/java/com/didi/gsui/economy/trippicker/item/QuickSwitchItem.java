/*
 * Wraps the response's quick-switch block as a list adapter item of view type 5, and getData hands
 * back the same object given to the constructor.
 */
package com.didi.gsui.economy.trippicker.item;

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse;

public final class QuickSwitchItem implements me.xsfdev.easyadapterlib.AdapterItem {

    private final NPullOrdersResponse.QuickSwitch quickSwitch;

    @Override
    public Object getData() {
        return getQuickSwitch();
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int viewType() {
        // Must stay distinct from the other item types, 1 to 4, so the adapter builds the matching
        // view.
        return 5;
    }

    public QuickSwitchItem(NPullOrdersResponse.QuickSwitch quickSwitch) {
        this.quickSwitch = quickSwitch;
    }

    public NPullOrdersResponse.QuickSwitch getQuickSwitch() {
        return this.quickSwitch;
    }
}
