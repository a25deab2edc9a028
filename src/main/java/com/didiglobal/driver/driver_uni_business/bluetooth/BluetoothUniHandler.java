/*
 * Native operations the Bluetooth channels call: a boolean accessibility check and a prompt to
 * enable.
 */
package com.didiglobal.driver.driver_uni_business.bluetooth;

public interface BluetoothUniHandler{

    boolean isAccessible();

    void guideToEnable();

}
