/*
 * Mutable holder of the listen, RT, carpool and business-type codes that a filter hands to the
 * uploader. reset restores listenStatus to 2 and the others to null, so the uploader only sets the
 * null fields when a filter fills them in.
 */
package com.didiglobal.driver.collect;

public class ReportFilterModel {

    /**
     * Defaults to 2, the same value the uploader sends when no filter result is available.
     */
    public Integer listenStatus = 2;
    /**
     * RT type
     */
    public Integer rtStatus;

    /**
     * carpool type
     */
    public Integer carpool;

    /**
     * CURRENT order type
     */
    public Integer orderBizType;

    /**
     * Filters call this before each result so values from an earlier check never leak through.
     */
    public void reset() {
        listenStatus = 2;
        rtStatus = null;
        carpool = null;
        orderBizType = null;
    }

    @Override
    public String toString() {
        return "ReportFilterModel{" +
                "mListenStatus=" + listenStatus +
                ", mRtStatus=" + rtStatus +
                ", mCarpool=" + carpool +
                ", mOrderBizType=" + orderBizType +
                '}';
    }
}
