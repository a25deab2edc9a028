/*
 * Declares the drawing and lifecycle calls a track view implements: start or stop tracking, hide
 * or show the track, draw a route or history, update the car position with or without animation,
 * and resume, pause or release. It inherits the event callbacks of TrackEventListener. The three
 * default methods below let an implementation ignore notifications it doesn't need.
 */
package com.didi.map.sdk.sharetrack.a;

import android.location.Location;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.f;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;

import java.math.BigInteger;
import java.util.List;

/**
 * view 设计，负责点的绘制
 */
public interface ShareTrackView extends TrackEventListener {

    void startTracking();

    void stopTracking();

    void hideTrack();

    void showTrack();

    void drawTrack(List<LatLng> overlays, int remainTime, int remainDistance, BigInteger orderId, f polylineOptions);

    void drawHistory(List<LatLng> lines, long startTime);

    void showPolyline(f option);

    void setTrackStatus(int status);

    void setOrderStatus(String orderId,int status);

    void clearMap();

    /**
     * Both car-position updates take route segments, time-and-distance segments and a Location.
     * Only the animated one adds a finish flag.
     */
    void updateCarPosition(final List<RouteSegmentInfo> routes, final List<TimeAndDistanceInfo> segments,
                           final Location destGpsPos);

    void updateCarPositionAnimated(final List<RouteSegmentInfo> routes, final List<TimeAndDistanceInfo> segments,
                                   final Location gpsPos, final boolean bNavigationStateFinish);

    void resume();

    void pause();

    void release();

    /** A status code of the in-app navigator: 100 ready, 101-104 refused, 200 route found, 201-207 no route. */
    default void onGoogleInnerCode(int code) {
    }

    /** The time or distance left to the destination changed. */
    default void onEtaEdaChanged() {
    }

    /** The light navigation started. */
    default void onLightNavStart() {
    }

}
