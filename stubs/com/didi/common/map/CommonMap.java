package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.model.GroundOverlay;
import com.didi.common.map.model.GroundOverlayOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.o;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map at its plainest: the markers that the code adds and removes, kept in a list. */
public class CommonMap extends Map {
    protected final Context context;
    protected final List<Marker> markers = new ArrayList<>();
    protected final List<GroundOverlay> groundOverlays = new ArrayList<>();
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

    /** Adds a marker under a tag, so that remove(tag) takes it off again. */
    public Marker addMarker(String tag, MarkerOptions options) {
        if (options != null) {
            options.tag(tag);
        }
        return addMarker(options);
    }

    /** Also removes the markers added under that tag. */
    @Override
    public void removeElementById(String id) {
        super.removeElementById(id);
        if (id == null) {
            return;
        }
        for (Marker marker : new ArrayList<>(markers)) {
            if (marker.getOptions() != null && id.equals(marker.getOptions().getTag())) {
                removeMarker(marker);
            }
        }
    }

    /** Lays an image on the map under a tag. */
    public GroundOverlay addGroundOverlay(String tag, GroundOverlayOptions options) {
        if (options == null) {
            return null;
        }
        GroundOverlay overlay = new GroundOverlay(tag, options);
        groundOverlays.add(overlay);
        return overlay;
    }

    /** Removes the ground overlays and the other elements added under that tag. */
    public void removeOverlay(String tag) {
        for (GroundOverlay overlay : new ArrayList<>(groundOverlays)) {
            if (tag != null && tag.equals(overlay.getTag())) {
                groundOverlays.remove(overlay);
            }
        }
        removeElementById(tag);
    }

    public void removeMarker(Marker marker) {
        if (marker != null) {
            markers.remove(marker);
            marker.hideInfoWindow();
        }
    }
}
