package com.didi.common.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.listener.OnMapClickListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map with its markers, as the route and marker code uses it. */
public class DidiMap2 extends DidiMap {
    private final List<MapView.OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();

    public DidiMap2(Context context, View view, MapVendor vendor) {
        super(context, view, vendor);
    }

    private float maxZoomLevel = 22f;
    private int mapStyle;

    /** The map's style, a raw JSON resource; nothing is drawn here, so it is only kept. */
    public void setMapStyle(int styleRes) {
        mapStyle = styleRes;
    }

    /** Frees the map's caches; this map keeps no tiles. */
    public void trimMemory() {
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoomLevel = zoom;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    /** The camera's target. */
    public com.didi.common.map.model.LatLng getCenter() {
        return getCameraPosition().target;
    }

    /** Removes every marker, line and polygon added under the tag. */
    public void removeElementsByTag(String tag) {
        for (MapElement element : getElementsByTag(tag)) {
            if (element instanceof Marker) {
                removeMarker((Marker) element);
            } else if (element instanceof com.didi.common.map.model.Polygon) {
                removePolygon((com.didi.common.map.model.Polygon) element);
            } else if (element instanceof com.didi.common.map.model.Line) {
                removeLine((com.didi.common.map.model.Line) element);
            }
        }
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

    private boolean mapMode;

    /** Map mode: the plain map, without the home map's heat layers. */
    public boolean isMapMode() {
        return mapMode;
    }

    public void setMapMode(boolean mapMode) {
        this.mapMode = mapMode;
    }

    /** Whether the renderer hides the overlays (it never does here). */
    public boolean isOverlaySuppressed() {
        return false;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void addOnMapTouchListener(MapView.OnMapTouchListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeOnMapTouchListener(MapView.OnMapTouchListener listener) {
        touchListeners.remove(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        if (listener != null && !clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    /** A touch on the map's view goes to the touch listeners. */
    void dispatchTouch(MotionEvent event) {
        for (MapView.OnMapTouchListener listener : touchListeners) {
            listener.onTouchEvent(event);
        }
    }
}
