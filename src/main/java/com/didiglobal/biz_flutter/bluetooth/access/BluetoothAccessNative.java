/*
 * Answers the bridge's Bluetooth access check and guidance. Access requires the Android 12+
 * Bluetooth permissions and an enabled adapter, and guidance starts the manager's privacy-dialog
 * flow only when access is missing.
 */
package com.didiglobal.biz_flutter.bluetooth.access;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.biz_flutter.bluetooth.BluetoothPermissionManager;
import com.didiglobal.driver.driver_uni_business.bluetooth.BluetoothUniHandler;

public class BluetoothAccessNative implements BluetoothUniHandler {
    BluetoothPermissionManager permissionManager;

    public BluetoothAccessNative() {

        permissionManager = new BluetoothPermissionManager();
    }

    @Override
    public boolean isAccessible() {
        boolean bluetoothAccessible = BluetoothPermissionManager.isPermissionsGranted() && BluetoothPermissionManager.isBluetoothEnabled();
        DriverLogger.getInstance().info("BluetoothUniNative accessible: " + bluetoothAccessible);
        return bluetoothAccessible;
    }

    @Override
    public void guideToEnable() {
        if(!isAccessible()){

            // Enabling then continues through the dialog's onAgreed callback.
            permissionManager.showPrivacyDialog();
        }
    }
}
