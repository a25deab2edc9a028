/*
 * Callback contract for remaining route distance with arrival estimate, and for order location
 * updates.
 */
package com.didichuxing.map.maprouter.sdk.modules;

import com.didi.map.sdk.sharetrack.entity.LocationFix;

public interface RouteListener {

    /**
     * 返回剩余距离和到达时间
     */
    public void onRouteDistance(int distance, int eda);

    public void onOrderUpdate(LocationFix info);
}
