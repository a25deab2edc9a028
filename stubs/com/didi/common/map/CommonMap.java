package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.o;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map at its plainest: the markers that the code adds and removes, kept in a list. */
public class CommonMap extends Map {
    protected final Context context;
    protected final List<Marker> markers = new ArrayList<>();
    private long nextId = 1;

    public CommonMap(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Marker addMarker(o options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(nextId++, options);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        if (marker != null) {
            markers.remove(marker);
            marker.hideInfoWindow();
        }
    }
}
