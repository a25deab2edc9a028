/*
 * Callback that receives whether the Bluetooth permission has been granted.
 */
package com.didichuxing.map.maprouter.sdk;

/**
 * 蓝牙权限监听器
 */
public interface BluetoothPermissionListener {
    void isBlueToothPermissionGranted(boolean granted);
}
