/*
 * Stand-in for the location SDK's check of the device's location switch (maker's location SDK,
 * not served): which providers the device has turned on.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.LocationManager;

public final class PermissionSwitchUtils {

    public enum PermissionSwitchState {
        LOCATION_SWITCH_OPEN,
        LOCATION_SWITCH_GPS_ONLY,
        LOCATION_SWITCH_NETWORK_ONLY,
        LOCATION_SWITCH_CLOSE
    }

    private PermissionSwitchUtils() {
    }

    public static PermissionSwitchState getLocationSwitchState(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps && network) {
            return PermissionSwitchState.LOCATION_SWITCH_OPEN;
        }
        if (gps) {
            return PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY;
        }
        return network ? PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY : PermissionSwitchState.LOCATION_SWITCH_CLOSE;
    }
}
