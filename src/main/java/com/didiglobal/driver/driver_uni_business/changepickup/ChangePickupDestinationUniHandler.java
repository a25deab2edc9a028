/*
 * Native actions for the three change-pickup channels; missing arguments arrive already replaced
 * by defaults.
 */
package com.didiglobal.driver.driver_uni_business.changepickup;

public interface ChangePickupDestinationUniHandler{

    void updateMapSctx(long changeType, String oid);
    void showChangePickupFloatWindow(String jsonString);
    void showChangeDestinationFloatWindow(String jsonString, boolean isWaypoints);
}
