/*
 * Wraps a DZeroTakeRateTime reference in a public, reassignable field set by the constructor.
 */
package com.didiglobal.driver.base.holder;

import com.didiglobal.driver.nmodel.bffdata.DZeroTakeRateTime;

public class TakeRateTimeHolder {

    public DZeroTakeRateTime takeRateTime;

    public TakeRateTimeHolder(DZeroTakeRateTime takeRateTime) {
        this.takeRateTime = takeRateTime;
    }
}
