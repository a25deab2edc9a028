package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.callback.OnMapLoadedCallback;
import com.didi.common.map.listener.MapRestoreListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.MapPadding;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map handed to a ready callback: its camera, padding, settings and the listeners that the code registers. */
public class DidiMap extends MapController implements MapVendorConfig {
    private final MapVendor originalVendor;
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private MapRestoreListener restoreListener;
    private boolean loaded;
    private boolean trafficEnabled;
    private boolean buildingsEnabled;
    private boolean indoorEnabled = true;
    private int language;

    public DidiMap(Context context, View view, MapVendor vendor) {
        super(context, view, vendor);
        this.originalVendor = vendor;
    }

    public MapVendor getMapVendor() {
        return vendor;
    }

    @Override
    public MapVendor getCurrentVendor() {
        return vendor;
    }

    @Override
    public MapVendor getOriginalVendor() {
        return originalVendor;
    }

    public UiSettings getUiSettings() {
        return a();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        a(left, top, right, bottom);
    }

    public MapPadding getMapPadding() {
        return new MapPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public MapPadding getPadding() {
        return getMapPadding();
    }

    public MapPadding getCurrentPadding() {
        return getMapPadding();
    }

    public int getMapHeight() {
        return getHeight();
    }

    public int getMapWidth() {
        return getWidth();
    }

    /** The centre of the map view, in pixels. */
    public android.graphics.PointF getScreenCenter() {
        return new android.graphics.PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** Whether the map shows traffic (the home page's map mode). */
    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Whether the map is tilted into its 3D view; this plain renderer stand-in draws flat only. */
    public boolean is3DMode() {
        return false;
    }

    public void set3DBuildingEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setMapRestoreListener(MapRestoreListener listener) {
        restoreListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        addOnMapLoadedCallback(callback);
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onMapLoaded();
        } else if (!loadedCallbacks.contains(callback)) {
            loadedCallbacks.add(callback);
        }
    }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallbacks.remove(callback);
    }

    public boolean isMapLoaded() {
        return loaded;
    }

    /** The map view calls this once its first frame is up. */
    public void notifyMapLoaded() {
        loaded = true;
        for (OnMapLoadedCallback callback : new ArrayList<>(loadedCallbacks)) {
            callback.onMapLoaded();
        }
        loadedCallbacks.clear();
    }

    public void addMapGestureListener(OnMapGestureListener listener) {
        a(listener);
    }

    public void removeMapGestureListener(OnMapGestureListener listener) {
        b(listener);
    }
}
