/*
 * Interface reporting an enabled state and an integer setting code.
 */
package com.didiglobal.driver.gsui.ordersettingV2.storage;

public interface OrderSettingStore {
    boolean isEnabled();
    int getSettingCode();
}
