/*
 * Pairs one DetailItem with a position for the a_2 interface, with c fixed at 19.
 */
package com.didiglobal.driver.gsui.statedetected.wrapper;

import com.didiglobal.driver.gsui.statedetected.StateDetectResult;

import me.xsfdev.easyadapterlib.a_2;

public class DetailItemWrapper implements a_2 {
    private StateDetectResult.DetailItem detailItem;
    private int position ;

    public DetailItemWrapper(StateDetectResult.DetailItem detailItem, int position) {
        this.detailItem = detailItem;
        this.position = position;
    }

    @Override
    public int b() {
        // Returns the position given to the constructor, unlike the sibling wrappers, which return
        // 0.
        return this.position ;
    }

    @Override
    public int c() {
        // The same 19 for every detail item, distinct from the 18 and 17 returned by the other two
        // wrappers.
        return 19;
    }

    @Override
    public Object d() {
        // Returns the wrapped DetailItem typed as Object.
        return getDetailItem();
    }

    public StateDetectResult.DetailItem getDetailItem() {
        return detailItem;
    }
}
