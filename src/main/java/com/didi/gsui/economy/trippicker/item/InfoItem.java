/*
 * Wraps an ItemInfo2 row model as a list adapter item, and getData returns that model for the view
 * bound to type 3.
 */
package com.didi.gsui.economy.trippicker.item;

import com.didi.gsui.economy.trippicker.model.ItemInfo2;

public final class InfoItem implements me.xsfdev.easyadapterlib.AdapterItem {
    private final ItemInfo2 info;

    @Override
    public Object getData() {
        return getInfo();
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int viewType() {
        // The item view types here are 1 sort way, 2 top tips, 3 info, 4 toggle and 5 quick
        // switch.
        return 3;
    }
    public InfoItem(ItemInfo2 info) {
        this.info = info;
    }

    public ItemInfo2 getInfo() {
        return this.info;
    }
}
