package com.fenrano.navigation.route;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;

/**
 * How far the navigation is along its route: the route, the time and distance left from a route
 * point, the distance driven, and the last location bound to the route.
 */
public interface IRouteProgress {
    IRoute getCurrentRoute();

    int getRemainingTime(int pathIndex);

    int getRemainingDistance(int pathIndex);

    float getDrivedDistance();

    INaviLocation getLastBindLocation();

    int getLastBindIndex();

    DIDILocation getLastBindOriginDIDILocation();

    DIDILocation getLastOriginDIDILocation();
}
