/*
 * Implements every ShareTrackView callback as an empty body. A subclass overrides only what it
 * handles, and any other navigator call is dropped. TrackEventListener builds on it this way.
 */
package com.didichuxing.map.maprouter.sdk.modules.sharetrack;

import android.location.Location;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.f;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;

import java.math.BigInteger;
import java.util.List;

/**
 * A share-track view that draws nothing: callers override the callbacks they need.
 */
public class NaviCallbackAdapter implements ShareTrackView {
    @Override
    public void startTracking() {
    }

    @Override
    public void stopTracking() {
    }

    @Override
    public void hideTrack() {
    }

    @Override
    public void showTrack() {
    }

    /**
     * Ignored here. TrackEventListener overrides this only to signal a route refresh, and drops
     * the points, remaining time, distance and order id.
     */
    @Override
    public void drawTrack(List<LatLng> overlays, int remainTime, int remainDistance, BigInteger orderId, f polylineOptions) {
    }

    @Override
    public void drawHistory(List<LatLng> lines, long startTime) {
    }

    @Override
    public void showPolyline(f option) {
    }

    @Override
    public void setTrackStatus(int status) {
    }

    @Override
    public void setOrderStatus(String orderId, int status) {
    }

    @Override
    public void clearMap() {
    }

    @Override
    public void updateCarPosition(List<RouteSegmentInfo> routes, List<TimeAndDistanceInfo> segments, Location destGpsPos) {
    }

    /**
     * This base drops bNavigationStateFinish. TrackEventListener reads that flag here to report
     * arrival.
     */
    @Override
    public void updateCarPositionAnimated(List<RouteSegmentInfo> routes, List<TimeAndDistanceInfo> segments, Location gpsPos,
                                          boolean bNavigationStateFinish) {
    }

    @Override
    public void resume() {
    }

    /**
     * Pause stays a no-op even in TrackEventListener, which overrides only resume.
     */
    @Override
    public void pause() {
    }

    /**
     * Nothing is held, so there is nothing to free.
     */
    @Override
    public void release() {
    }
}
