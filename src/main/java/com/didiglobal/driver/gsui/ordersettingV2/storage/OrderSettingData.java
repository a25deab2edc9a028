/*
 * Interface exposing a setting key plus a latitude and longitude pair.
 */
package com.didiglobal.driver.gsui.ordersettingV2.storage;

public interface OrderSettingData {
    String getSettingKey();
    double getLatitude();
    double getLongitude();
}
