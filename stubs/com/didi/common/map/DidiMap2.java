package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map with its markers, as the route and marker code uses it. */
public class DidiMap2 extends DidiMap {
    public DidiMap2(Context context, View view, MapVendor vendor) {
        super(context, view, vendor);
    }

    public Marker addMarkerWithTag(String tag, MarkerOptions options) {
        if (options != null) {
            options.tag(tag);
        }
        return addMarker(options);
    }

    public void remove(MapElement element) {
        if (element instanceof Marker) {
            removeMarker((Marker) element);
        }
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}
