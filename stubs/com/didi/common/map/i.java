package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the projection under its short name; a() is toScreenLocation(). */
public class i extends Projection {
    public i(b_2 map) {
        super(map);
    }

    public PointF a(LatLng latLng) {
        return toScreenLocation(latLng);
    }
}
