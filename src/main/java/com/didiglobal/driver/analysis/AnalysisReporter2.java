package com.didiglobal.driver.analysis;

/**
 * Reads the public fields of an order's saved analysis info for other events to carry.
 */
public final class AnalysisReporter2 extends AnalysisReporter {

    private static final AnalysisReporter2 INSTANCE = new AnalysisReporter2();

    public static AnalysisReporter2 getInstance() {
        return INSTANCE;
    }

    /** Whether the order is a serial one, or -1 when that was never saved. */
    public int getPubSerialOrder(String orderId) {
        return getInfo(orderId).serialOrder;
    }

    /** The order's service level, or null when that was never saved. */
    public String getPubRequireLevel(String orderId) {
        return getInfo(orderId).requireLevel;
    }
}
