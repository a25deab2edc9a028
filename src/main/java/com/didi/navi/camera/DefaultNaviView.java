/*
 * Supplies a do-nothing implementation of INaviContract.IView, so a view can extend it and
 * override only the callbacks it cares about. Every void method has an empty body, so calling it
 * changes no state and the order of calls does not matter. The two display queries answer true and
 * the three vector-enlarge methods answer false. Callers therefore see the route and vehicle as
 * displayed, and the enlarged view as never accepted, shown or hidden.
 */
package com.didi.navi.camera;

import android.graphics.Bitmap;

import com.didi.common.map.b.n;
import com.didi.common.map.model.LatLng;
import com.didi.map.outer.model.o;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.mvp.INaviContract;
import com.fenrano.navigation.mvp.TrafficEventData;

import java.math.BigInteger;
import java.util.List;

/**
 * Holds no fields, so one instance can be shared. Every subclass inherits the same empty
 * behaviour; GMapNaviView in this package overrides part of it.
 */
public class DefaultNaviView implements INaviContract.IView {
    /**
     * Accepts any route, null included, without reading it. A subclass that reads the route here
     * takes on its own null handling.
     */
    @Override
    public void startNavi(IRouteEx route) {

    }

    @Override
    public void stopNavi() {

    }

    @Override
    public void setIsFullNavMode(boolean isFullNav) {

    }

    @Override
    public void setAssistCompassMode(boolean isShow) {

    }

    @Override
    public void updateDayNight(boolean isDay) {

    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {

    }

    @Override
    public void followMyLocation(boolean isFollow) {

    }

    @Override
    public void changeNaviStatus(int status) {

    }

    @Override
    public void resumeNavi() {

    }

    @Override
    public void pauseNavi() {

    }

    /**
     * Reports true unconditionally. Callers that check display state behave as if the route were
     * already on screen, whatever has been drawn.
     */
    @Override
    public boolean isRouteDisplayed() {
        return true;
    }

    @Override
    public void setMainRouteVisible(boolean isShow) {

    }

    @Override
    public void setMainRouteBubbleVisible(boolean isShow) {

    }

    @Override
    public void setGuideVisible(boolean isShow) {

    }

    /**
     * Gives the same constant answer as isRouteDisplayed: the vehicle counts as shown whether or
     * not a marker exists.
     */
    @Override
    public boolean isVehicleDisplayed() {
        return true;
    }

    @Override
    public void updateMatchLocation(BigInteger seqId, MatchLocationEvent e, int uploaded) {

    }

    @Override
    public void updateLocation(INaviLocation location) {

    }

    /**
     * This is one of two updateTraffic overloads. It takes per-point traffic values with their
     * coordinates and ignores both lists.
     */
    @Override
    public void updateTraffic(IRouteEx route, List<Integer> trafficInfo, List<LatLng> latLngList) {

    }

    /**
     * Returns false without reading the path, the bytes or the validity time, so every call
     * reports the data as not accepted.
     */
    @Override
    public boolean setVecEnlargeData(String filePath, byte[] data, long vaildTime) {
        return false;
    }

    @Override
    public void setVecEnlargeVisibleArea(int left, int top, int right, int bottom, float skew) {

    }

    /**
     * Returns false for any arguments, so the enlarged view is always reported as not shown. The
     * data, position, size and angle are ignored.
     */
    @Override
    public boolean showVecEnlarge(String filePath, int positionX, int positionY, int width, int height, float angle, byte[] data) {
        return false;
    }

    /**
     * Returns false for any path, including one never passed to setVecEnlargeData or
     * showVecEnlarge.
     */
    @Override
    public boolean hideVecEnlarge(String filePath) {
        return false;
    }

    @Override
    public void setLightsVisible(boolean isShow) {

    }

    @Override
    public void addLights(List<LatLng> latLngList) {

    }

    @Override
    public void setCurRouteNameVisible(boolean isShow) {

    }

    @Override
    public void setRouteNameVisible(boolean isShow) {

    }

    @Override
    public void addBusinessMarker(o descriptor) {

    }

    @Override
    public void removeBusinessMarker(o descriptor) {

    }

    @Override
    public void beginYawReq() {

    }

    @Override
    public void finishYawReq(boolean isSuccess) {

    }

    @Override
    public void updateRoutes(BigInteger seqId, List<IRouteEx> routes) {

    }

    /**
     * This overload takes a whole traffic response and is the one GMapNaviView overrides to
     * refresh its traffic line.
     */
    @Override
    public void updateTraffic(INaviTrafficUpdater.ITrafficResponse response) {

    }

    @Override
    public void updateIntersection(IntersectionEvent e) {

    }

    @Override
    public void setHawkEyeVisible(boolean visible) {

    }

    @Override
    public void updateHawkEyes(boolean draw, TrafficEventData hawkEyeData) {

    }

    @Override
    public void refreshHawkEyes(TrafficEventData hawkEyeData) {

    }

    @Override
    public void setHawkEyeBubbleListener(TrafficEventData hawkEyeData, n listener) {

    }

    @Override
    public void setMissionVisible(boolean visible) {

    }

    @Override
    public void updateMissions(boolean draw, TrafficEventData missionData) {

    }

    @Override
    public void setMissionBubbleListener(TrafficEventData missionData, n listener) {

    }

    @Override
    public void zoomToLeftRoute(List<LatLng> routPoints, List<com.didi.common.map.a.f> alternativesElements, int bottomPaddingPx, boolean isNavi) {

    }

    @Override
    public void clearNaviOverlay() {

    }

    @Override
    public void updateCameras(boolean draw, List<INaviCamera> cameras) {

    }

    @Override
    public void updateTrafficLightEvent(TrafficLightEvent event) {

    }

    @Override
    public void setCameraVisible(boolean isShow) {

    }

    @Override
    public void setLocatorBitmap(Bitmap locatorBitmap, Bitmap uploadBitmap) {

    }

    @Override
    public void updateLocationStatus(boolean isGPSAvailable, int type) {

    }
}
