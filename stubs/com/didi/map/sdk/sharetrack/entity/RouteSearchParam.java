/*
 * Stand-in for the share-track SDK's route search parameters (com.didi.map.sdk.sharetrack.entity),
 * outside code that no registry serves: from, to, pass points, the line's style and markers, and
 * the callback that gets the routes.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.map.sdk.sharetrack.a.TrackUploadListener;

import java.util.List;

public class RouteSearchParam {
    public final LatLng from;
    public final LatLng to;
    public TrackUploadListener callback;
    public int color;
    public int width;
    public int style;
    public PolylineOptions2 startMarker;
    public PolylineOptions2 endMarker;
    public boolean gsuiApp;
    public List<RoutePoint> passPoints;

    public RouteSearchParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }
}
