/*
 * Declares a final class with no members.
 */
package com.didiglobal.driver.gsui.ordersettingV2.api;

public final class OrderSettingUtilHolder {

}
