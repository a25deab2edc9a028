/*
 * Holds one process-wide DriverBridge in a mutable static field.
 */
package com.didiglobal.driver.driver_bridge;

public class BridgeHolder {
    public static DriverBridge bridge;
}
