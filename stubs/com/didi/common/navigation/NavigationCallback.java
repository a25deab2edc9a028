/*
 * Stand-in for the map SDK's light-navigation callback (com.didi.common.navigation), outside code
 * that no registry serves: told of the distance left, the navigation state, route points and the end.
 */
package com.didi.common.navigation;

import com.didi.map.sdk.sharetrack.entity.LocationFix;

import java.util.ArrayList;

public interface NavigationCallback {
    void onDistanceChanged();

    void onStatusChanged(int status);

    void onPointsUpdated(ArrayList<LocationFix> points, String message);

    void onNavigationEnd();
}
