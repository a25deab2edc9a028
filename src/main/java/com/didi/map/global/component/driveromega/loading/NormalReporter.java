/*
 * Whole-load reporter that records time and skips the stopwatch count check.
 */
package com.didi.map.global.component.driveromega.loading;

public class NormalReporter extends BaseReporter {

    public NormalReporter(int type) {
        super(type, true);
    }

    @Override
    protected boolean isTimeCheckRequired() {
        return false;
    }
}
