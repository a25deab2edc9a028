package com.didichuxing.driver.charge;

/**
 * How an order's trip is charged: started, stopped, and its track points saved and uploaded.
 */
interface ChargeStrategy {

    void startCharge(boolean isStartFromOffline);

    void stopCharge();

    void uploadManual();

    void flushPoints();

    void clearPoints(String trackId);
}
