/*
 * Holds navigation progress for the route being followed: the start location, the latest raw
 * location, the latest location bound to the route with its index, and the distance added up
 * between bound fixes. Callers push state in through setCurrentRoute, setStartLocation,
 * setLastOriginLocation and bindLocation, and read it back through the IRouteProgress getters.
 * Remaining time and distance are delegated to the current route. Switching to a route with a
 * different id clears the per-route progress, so distance restarts from zero.
 */
package com.fenrano.navigation.route;

import com.didi.common.map.util.GeoUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.engine.event.MissionEvent;
import com.fenrano.navigation.location.diloc.DMapDiDiLocation;

import java.util.HashMap;
import java.util.List;

public final class RouteProgressImpl implements IRouteProgress {

    private IRouteEx currentRoute;
    private List<IRouteEx> routeList;

    private INaviLocation startLocation;
    private INaviLocation lastBindLocation;
    private INaviLocation lastOriginLocation;
    private DIDILocation lastBindDIDILocation;

    private int startIndex;//startlocation在当前route的index
    private int lastBindIndex;
    private int drivenIndex;

    private boolean enabled;
    /**
     * 行程相关事件。
     */
    private HashMap<Long, MissionEvent> missionEvents = new HashMap<>();

    /**
     * Sum of straight-line distances between consecutive bound locations; bindLocation adds to it
     * and reset() sets it back to 0.
     */
    private float drivedDistance = 0.0f;
    private int lastRouteIndex = -1;

    @Override
    public IRoute getCurrentRoute() {
        return getCurrentRouteEx();
    }

    public IRouteEx getCurrentRouteEx() {
        return currentRoute;
    }

    /**
     * Precondition: setCurrentRoute must have been given a non-null route. Otherwise
     * getCurrentRouteEx() returns null and this call, like getRemainingDistance, throws
     * NullPointerException.
     */
    @Override
    public int getRemainingTime(int pathIndex) {
        return getCurrentRouteEx().getRemainTime(pathIndex);
    }

    @Override
    public int getRemainingDistance(int pathIndex) {
        return getCurrentRouteEx().getRemainDistance(pathIndex);
    }

    @Override
    public float getDrivedDistance() {
        return drivedDistance;
    }

    public List<IRouteEx> getRouteList() {
        return routeList;
    }

    public void setRouteList(List<IRouteEx> routeList) {
        this.routeList = routeList;
    }

    /**
     * A reset happens only when both the old and the new route are non-null and their ids differ.
     * Setting the same route again keeps the progress, and passing null clears the route without a
     * reset. The cast requires the argument to be an IRouteEx or null; anything else throws
     * ClassCastException.
     */
    public void setCurrentRoute(IRoute currentRoute) {
        if(this.currentRoute != null && currentRoute != null) {
            if(!this.currentRoute.getRouteId().equals(currentRoute.getRouteId())) {
                reset();
            }
        }
        this.currentRoute = (IRouteEx) currentRoute;
    }

    public void setStartLocation(INaviLocation startLocation,int index) {
        this.startLocation = startLocation;
        this.startIndex = index;
    }

    /**
     * 更新当前logic location绑路index.
     */
    public void bindLocation(INaviLocation location, int lastBindIndex) {

        // The first bound fix after construction or a reset only records the location; from the
        // second fix on, the distance from the previous bound fix is added. For fixes A, B, C the
        // total becomes d(A,B) + d(B,C).
        if(this.lastBindLocation != null) {
            drivedDistance += GeoUtils.getDistance(location.getLatLng().getLatLng(), this.lastBindLocation.getLatLng().getLatLng());
        };

        this.lastBindLocation = location;
        this.lastBindIndex = lastBindIndex;

        // Stores a DIDILocation.copyOf result taken from the raw location current at bind time, so
        // setLastOriginLocation must be called before bindLocation for the pair to match. If the
        // last raw location is not a DMapDiDiLocation, the previous snapshot is kept.
        if(lastOriginLocation instanceof DMapDiDiLocation) {
            lastBindDIDILocation = DIDILocation.copyOf(((DMapDiDiLocation)lastOriginLocation).getDIDILocation());
        }
    }

    public void setLastOriginLocation(INaviLocation lastOriginLocation) {
        this.lastOriginLocation = lastOriginLocation;
    }

    public INaviLocation getStartLocation() {
        return startLocation;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public INaviLocation getLastBindLocation() {
        return lastBindLocation;
    }

    @Override
    public int getLastBindIndex() {
        return lastBindIndex;
    }

    @Override
    public DIDILocation getLastBindOriginDIDILocation() {
        return lastBindDIDILocation;
    }

    public INaviLocation getLastOriginLocation() {
        return lastOriginLocation;
    }

    /**
     * Returns null when no raw location has been set or when it is some other INaviLocation type.
     */
    @Override
    public DIDILocation getLastOriginDIDILocation() {
        if(lastOriginLocation instanceof DMapDiDiLocation) {
            return ((DMapDiDiLocation)lastOriginLocation).getDIDILocation();
        }
        return null;
    }

    public int getDrivenIndex() {
        return drivenIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Falls back to the start location until the first raw location arrives; both may be null.
     */
    public INaviLocation getCurrentLocation() {
        return lastOriginLocation != null ? lastOriginLocation : startLocation;
    }

    /**
     * Clears per-route progress only. lastOriginLocation, routeList, enabled and drivenIndex are
     * left alone, so the current raw position survives a route switch.
     */
    private void reset() {
        drivedDistance = 0.f;
        missionEvents.clear();
        lastRouteIndex = -1;
        lastBindLocation = null;
        lastBindDIDILocation = null;
        lastBindIndex = 0;
        startLocation = null;
        startIndex = 0;
    }

}
