/*
 * Wraps one SubItem for the a_2 interface, with b fixed at 0, c at 17 and d returning the SubItem.
 */
package com.didiglobal.driver.gsui.statedetected.wrapper;

import com.didiglobal.driver.gsui.statedetected.StateDetectResult;

import me.xsfdev.easyadapterlib.a_2;

public class SubItemWrapper implements a_2 {
    private StateDetectResult.SubItem subItem ;

    public SubItemWrapper(StateDetectResult.SubItem subItem) {
        this.subItem = subItem;
    }

    @Override
    public int b() {
        // Always 0, unlike DetailItemWrapper, which returns its stored position.
        return 0;
    }

    @Override
    public int c() {
        return 17;
    }

    @Override
    public Object d() {
        return getSubItem();
    }

    public StateDetectResult.SubItem getSubItem() {
        return subItem;
    }
}
