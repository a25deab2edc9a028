package com.didi.common.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.listener.OnMarkerClickListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map object under its short names. It keeps the camera, padding and listeners that the code sets and draws nothing. */
public class b_2 extends CommonMap {
    protected final View view;
    protected final MapVendor vendor;
    protected final com.didi.common.map.model.b camera = new com.didi.common.map.model.b();
    protected int paddingLeft, paddingTop, paddingRight, paddingBottom;
    protected final List<OnMapGestureListener> gestureListeners = new ArrayList<>();
    protected final List<com.didi.common.map.b.b> cameraListeners = new ArrayList<>();
    protected final List<OnCameraChangeListener> cameraChangeListeners = new ArrayList<>();
    protected final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    protected final List<com.didi.common.map.listener.MapLatLngListener> latLngListeners = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final i projection = new i(this);
    private com.didi.map.outer.map.MapView vendorView;

    public b_2(Context context, View view, MapVendor vendor) {
        super(context);
        this.view = view;
        this.vendor = vendor;
        camera.a = new LatLng(0, 0);
        camera.b = 12;
    }

    public int getWidth() {
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        return view == null ? 0 : view.getHeight();
    }

    /** The camera position. */
    public com.didi.common.map.model.b h() {
        return camera;
    }

    /** Moves the camera; listeners hear of the change, then the map settles. */
    public void a(CameraUpdate update) {
        if (update == null || update.getParams() == null) {
            return;
        }
        CameraUpdate.CameraUpdateParams p = update.getParams();
        if (p.b != null) {
            camera.a = p.b;
        }
        if (p.c > 0) {
            camera.b = p.c;
        }
        camera.c = p.j;
        camera.d = p.k;
        camera.e = false;
        for (com.didi.common.map.b.b listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraChange(camera);
        }
        CameraPosition position = new CameraPosition(camera.a, camera.b, camera.c, camera.d);
        for (OnCameraChangeListener listener : new ArrayList<>(cameraChangeListeners)) {
            listener.onCameraChange(position);
        }
        for (OnMapGestureListener listener : new ArrayList<>(gestureListeners)) {
            listener.onMapStable();
        }
        for (com.didi.common.map.listener.MapLatLngListener listener : new ArrayList<>(latLngListeners)) {
            listener.onLatLng(camera.a);
        }
    }

    /** Listeners hear of the camera's centre after each move. */
    public void addMapLatLngListener(com.didi.common.map.listener.MapLatLngListener listener) {
        if (listener != null && !latLngListeners.contains(listener)) {
            latLngListeners.add(listener);
        }
    }

    public void removeMapLatLngListener(com.didi.common.map.listener.MapLatLngListener listener) {
        latLngListeners.remove(listener);
    }

    public void moveCamera(CameraUpdate update) {
        a(update);
    }

    /** No renderer animates here, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        a(update);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraChangeListeners.contains(listener)) {
            cameraChangeListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    /** Markers are drawn by no renderer here, so no tap reaches these listeners. */
    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.clear();
        addOnMarkerClickListener(listener);
    }

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        a(listener);
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        b(listener);
    }

    public void a(OnMapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void b(OnMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public void a(com.didi.common.map.b.b listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void b(com.didi.common.map.b.b listener) {
        cameraListeners.remove(listener);
    }

    /** The projection of the current camera. */
    public i b() {
        return projection;
    }

    /** The UI settings. */
    public UiSettings a() {
        return uiSettings;
    }

    /** The vendor this map runs on. */
    public MapVendor e() {
        return vendor;
    }

    public MapVendor getVendor() {
        return e();
    }

    public Context c() {
        return context;
    }

    public View getView() {
        return view;
    }

    public View d() {
        return view;
    }

    /** Sets the padding in pixels: left, top, right, bottom. */
    public void a(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Low memory: a renderer would drop its caches; this one holds none. */
    public void q() {
    }

    /**
     * The vendor's own map: for the DiDi vendor, its map in a view laid over this map's view, made on
     * first use; null for other vendors.
     */
    public com.didi.map.outer.map.DidiMapExt g() {
        if (vendor != MapVendor.DIDI) {
            return null;
        }
        if (vendorView == null) {
            vendorView = new com.didi.map.outer.map.MapView(context);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(vendorView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return vendorView.getMap();
    }

    public com.didi.map.outer.map.DidiMapExt getMap() {
        return g();
    }
}
