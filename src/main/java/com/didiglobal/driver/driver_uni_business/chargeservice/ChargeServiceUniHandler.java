/*
 * Native charging actions called by the four charge-service channels.
 */
package com.didiglobal.driver.driver_uni_business.chargeservice;

public interface ChargeServiceUniHandler{

    void beginCharge();
    void uploadManual();
    void endCharge();
    void carpoolBeginCharge(String travelId);
}
