/*
 * Whole-load reporter that records time and also requires a positive stopwatch count.
 */
package com.didi.map.global.component.driveromega.loading;

public class StrictReporter extends BaseReporter {

    public StrictReporter(int type) {
        super(type, true);
    }

    @Override
    protected boolean isTimeCheckRequired() {
        return true;
    }
}
