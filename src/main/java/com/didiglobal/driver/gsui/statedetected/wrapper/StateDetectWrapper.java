/*
 * Wraps a whole StateDetectResult for the a_2 interface, returning 0 from b, 18 from c and the
 * result from d.
 */
package com.didiglobal.driver.gsui.statedetected.wrapper;

import com.didiglobal.driver.gsui.statedetected.StateDetectResult;

import me.xsfdev.easyadapterlib.a_2;

public class StateDetectWrapper implements a_2 {
    private StateDetectResult result ;

    public StateDetectWrapper(StateDetectResult result) {
        this.result = result;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public int c() {
        return 18;
    }

    /**
     * Returns the result as given to the constructor, null included, since nothing here checks it.
     */
    @Override
    public Object d() {
        return getResult();
    }

    public StateDetectResult getResult() {
        return result;
    }
}
