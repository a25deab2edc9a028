/*
 * Wraps the response's top banner tips as an adapter item of view type 2, and getData returns the
 * TopTips given to the constructor, null included.
 */
package com.didi.gsui.economy.trippicker.item;

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse;

public final class TopTipsItem implements me.xsfdev.easyadapterlib.AdapterItem {
    private final NPullOrdersResponse.TopTips topTips;

    @Override
    public Object getData() {
        return getTopTips();
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int viewType() {
        return 2;
    }

    public TopTipsItem(NPullOrdersResponse.TopTips topTips) {
        this.topTips = topTips;
    }

    public NPullOrdersResponse.TopTips getTopTips() {
        return this.topTips;
    }
}
