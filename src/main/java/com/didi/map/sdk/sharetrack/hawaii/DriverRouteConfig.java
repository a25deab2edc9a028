/*
 * Supplies fixed radii to PassPointYawHandler: 100 for driving away and 50 for arrival.
 */
package com.didi.map.sdk.sharetrack.hawaii;

import com.didi.map.sdk.sharetrack.external.PassPointYawHandler;

public final class DriverRouteConfig extends PassPointYawHandler {
    @Override
    public int getDriveAwayRadius() {
        return 100;
    }

    @Override
    public int getArriveRadius() {
        return 50;
    }
}
