/*
 * Turns the navigator's view calls into named abstract events. The start, stop, drawTrack,
 * drawHistory, both car-position update and resume calls each forward to one hook. Of these, only
 * drawHistory passes its arguments on. Every other view call stays a no-op inherited from
 * NaviCallbackAdapter.
 */
package com.didichuxing.map.maprouter.sdk.modules.sharetrack;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.f;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;

import android.location.Location;

import java.math.BigInteger;
import java.util.List;

/**
 * The share-track navigator's view callbacks, as the map router's module names them: the
 * navigator's start, stop, history, car updates and arrival reach the module's hooks; drawing is
 * the navigator's own (NaviCallbackAdapter's no-ops).
 */
public abstract class TrackEventListener extends NaviCallbackAdapter {

    public abstract void onArriveDestination();

    public abstract void onRouteRefresh();

    public abstract void onRemainingTimeOrDistanceChanged();

    public abstract void onMockedRoute(List<LatLng> mockedPoints, long time);

    public abstract void onVoiceEvent(String tts, int priority);

    public abstract void onNavigationStarted();

    public abstract void onNavigationStopped();

    public abstract void onNavigationUpdated();

    @Override
    public void startTracking() {
        onNavigationStarted();
    }

    @Override
    public void stopTracking() {
        onNavigationStopped();
    }

    @Override
    public void drawTrack(List<LatLng> overlays, int remainTime, int remainDistance, BigInteger orderId, f polylineOptions) {
        // The points, remaining time, distance, order id and polyline options are all dropped.
        // Subclasses learn only that the route changed.
        onRouteRefresh();
    }

    @Override
    public void drawHistory(List<LatLng> lines, long startTime) {
        onMockedRoute(lines, startTime);
    }

    @Override
    public void updateCarPosition(List<RouteSegmentInfo> routes, List<TimeAndDistanceInfo> segments, Location destGpsPos) {
        // The plain update never signals arrival; only the animated variant below can.
        onRemainingTimeOrDistanceChanged();
    }

    @Override
    public void updateCarPositionAnimated(List<RouteSegmentInfo> routes, List<TimeAndDistanceInfo> segments,
            Location gpsPos, boolean bNavigationStateFinish) {
        onRemainingTimeOrDistanceChanged();
        // The remaining-time hook runs first, then arrival. Nothing here remembers that arrival
        // was reported, so each animated update with the flag set fires onArriveDestination again.
        if (bNavigationStateFinish) {
            onArriveDestination();
        }
    }

    @Override
    public void resume() {
        onNavigationUpdated();
    }
}
