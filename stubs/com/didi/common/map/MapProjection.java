package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map SDK (a renderer that is not rebuilt): turns map coordinates into screen points and back. */
public interface MapProjection {
    PointF toScreenLocation(LatLng latLng);

    LatLng fromScreenLocation(PointF point);
}
