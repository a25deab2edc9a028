/*
 * Declares the single refresh call used to reload driver info.
 */
package com.didiglobal.driver.comp.driverinfo.presenter;

public interface DriverInfoRefresher {
    void refresh();
}
