package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.k;
import com.didi.map.outer.model.l;
import com.didi.map.outer.model.o;
import com.didi.map.outer.model.w;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the vendor map with what navigation uses, under its short names: the vehicle marker,
 * bubbles and labels, lines and markers, the enlarged intersection data, paddings, listeners and
 * camera moves. Camera moves take effect at once and tell the camera and scale listeners.
 */
public class DidiMapExt extends DidiMap {

    /** The gesture switches of the map. */
    public static final class Gestures {
        private boolean rotate = true;
        private boolean tilt = true;

        /** Rotating by two fingers. */
        public void e(boolean enabled) {
            rotate = enabled;
        }

        /** Tilting by two fingers. */
        public void d(boolean enabled) {
            tilt = enabled;
        }
    }

    /** Projects coordinates to the screen for the current camera. */
    public final class Projection {
        public Point a(LatLng latLng) {
            return DidiMapExt.this.a(latLng);
        }
    }

    private final l vehicle = new l();
    private final BubbleManager bubbleManager = new BubbleManager();
    private final LableMarkerManager_v3 labelManager = new LableMarkerManager_v3();
    private final Gestures gestures = new Gestures();
    private final Projection projection = new Projection();
    private final List<w> lines = new ArrayList<>();
    private final List<o> markers = new ArrayList<>();
    private final Map<String, byte[]> enlargeData = new HashMap<>();
    private final List<d> cameraListeners = new ArrayList<>();
    private final List<OnMapScaleChangedListener> scaleListeners = new ArrayList<>();
    private final List<com.didi.map.outer.model.m> gestureListeners = new ArrayList<>();
    private j clickListener;
    private g statusListener;
    private q longPressListener;
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean night;
    private boolean navigationMode;

    DidiMapExt(MapView view) {
        super(view);
    }

    public MapView E() {
        return view;
    }

    public BubbleManager H() {
        return bubbleManager;
    }

    public BubbleManager getBubbleManager() {
        return bubbleManager;
    }

    public LableMarkerManager u() {
        return labelManager;
    }

    public LableMarkerManager getLableMarkerManager() {
        return labelManager;
    }

    /** The vehicle marker. */
    public l f() {
        return vehicle;
    }

    public Gestures k() {
        return gestures;
    }

    public Projection l() {
        return projection;
    }

    /** The camera. */
    public CameraPosition a() {
        return camera;
    }

    /** The map's scale level. */
    public float A() {
        return camera.c;
    }

    /** The view's height. */
    public float s() {
        return r();
    }

    /** The bottom padding. */
    public float x() {
        return paddingBottom;
    }

    /** The top padding. */
    public float y() {
        return paddingTop;
    }

    /** Paddings, given as right, left, bottom, top. */
    public void a(float right, float left, float bottom, float top) {
        paddingRight = right;
        paddingLeft = left;
        paddingBottom = bottom;
        paddingTop = top;
    }

    /** Moves the camera. */
    public void a(com.didi.map.outer.map.a_2 update) {
        if (update == null) {
            return;
        }
        CameraPosition target = update.position;
        if (target == null) {
            Point center = new Point((int) (q() / 2f + update.scrollX), (int) (r() / 2f + update.scrollY));
            target = new CameraPosition(fromScreen(center), camera.c, camera.b, camera.d);
        }
        float oldLevel = (int) camera.c;
        float oldScale = camera.c;
        camera = target;
        for (d listener : new ArrayList<>(cameraListeners)) {
            listener.a(camera);
        }
        if (oldScale != camera.c) {
            for (OnMapScaleChangedListener listener : new ArrayList<>(scaleListeners)) {
                listener.onScaleChanged((int) camera.c != oldLevel
                        ? OnMapScaleChangedListener.ScaleChangedType.SCALE_LEVEL_CHANGED
                        : OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED);
            }
        }
    }

    /** Animates the camera; here it moves at once. */
    public void b(com.didi.map.outer.map.a_2 update) {
        a(update);
    }

    /** Animates the camera over the duration; the callback hears that it finished. */
    public void a(com.didi.map.outer.map.a_2 update, int durationMs, DidiMap.a_2 callback) {
        a(update);
        if (callback != null) {
            callback.a();
        }
    }

    /** The camera that shows the points within the paddings. */
    public CameraPosition a(List<k> keepClear, List<LatLng> points, int left, int top, int right, int bottom) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double minX = 1, maxX = 0, minY = 1, maxY = 0;
        for (LatLng p : points) {
            minX = Math.min(minX, mercatorX(p.longitude));
            maxX = Math.max(maxX, mercatorX(p.longitude));
            minY = Math.min(minY, mercatorY(p.latitude));
            maxY = Math.max(maxY, mercatorY(p.latitude));
        }
        LatLng center = new LatLng(latitudeOf((minY + maxY) / 2), (minX + maxX) / 2 * 360 - 180);
        return new CameraPosition(center, zoomToFit(maxX - minX, maxY - minY, q() - left - right, r() - top - bottom), 0, 0);
    }

    /** The zoom that keeps both points in view within the paddings, starting from the given zoom. */
    public float a(LatLng from, LatLng to, float tilt, float heading, int horizontalPadding, int bottomPadding, boolean keepFrom, float zoom) {
        if (from == null || to == null) {
            return zoom;
        }
        double dx = Math.abs(mercatorX(from.longitude) - mercatorX(to.longitude));
        double dy = Math.abs(mercatorY(from.latitude) - mercatorY(to.latitude));
        float fit = zoomToFit(dx * 2, dy * 2, q() - 2 * horizontalPadding, r() - bottomPadding);
        return Float.isNaN(fit) ? zoom : fit;
    }

    private float zoomToFit(double spanX, double spanY, int width, int height) {
        if (width <= 0 || height <= 0) {
            return camera.c;
        }
        double zoomX = spanX > 0 ? Math.log(width / (256 * spanX)) / Math.log(2) : 20;
        double zoomY = spanY > 0 ? Math.log(height / (256 * spanY)) / Math.log(2) : 20;
        return (float) Math.max(3, Math.min(20, Math.min(zoomX, zoomY)));
    }

    private LatLng fromScreen(Point point) {
        double scale = 256 * Math.pow(2, camera.c);
        double x = mercatorX(camera.a.longitude) + (point.x - q() / 2.0) / scale;
        double y = mercatorY(camera.a.latitude) + (point.y - r() / 2.0) / scale;
        return new LatLng(latitudeOf(y), x * 360 - 180);
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    public w a(PolylineOptions options) {
        w line = new w(options);
        lines.add(line);
        return line;
    }

    public o a(com.didi.map.outer.model.q options) {
        o marker = new o(options);
        markers.add(marker);
        return marker;
    }

    /** Keeps the vector data of an enlarged intersection under its key. */
    public boolean a(String key, byte[] data, int length) {
        return a(key, data, (long) length);
    }

    public boolean a(String key, byte[] data, long length) {
        if (key == null || data == null || length <= 0) {
            return false;
        }
        enlargeData.put(key, data);
        return true;
    }

    /** Shows or hides an enlarged intersection; false when no data is kept for the key. */
    public boolean a(String key, boolean show) {
        return enlargeData.containsKey(key);
    }

    /** Drops the data of an enlarged intersection. */
    public void a(String key) {
        enlargeData.remove(key);
    }

    /** The screen area of enlarged intersections and their largest scale. */
    public void a(int left, int top, int right, int bottom, float maxScale) {
    }

    /** The screen fraction that the camera target sits at. */
    public void a(float x, float y) {
    }

    /** The map's rotation. */
    public void a(float rotation) {
        camera = new CameraPosition(camera.a, camera.c, camera.b, rotation);
    }

    /** The map's tilt. */
    public void b(float tilt) {
        camera = new CameraPosition(camera.a, camera.c, tilt, camera.d);
    }

    /** The point navigation starts at, in degrees times a million. */
    public void a(int latitudeE6, int longitudeE6) {
    }

    /** Night colours. */
    public void b(boolean night) {
        this.night = night;
    }

    /** How finely the route animates (frames dropped). */
    public void b(int level) {
    }

    /** The smallest zoom that navigation keeps. */
    public void c(float zoom) {
    }

    /** Stops a camera animation. */
    public void e() {
    }

    /** Shows the compass. */
    public void f(boolean show) {
    }

    /** Keeps the vehicle above other items. */
    public void g(boolean onTop) {
    }

    /** Shows road names. */
    public void i(boolean show) {
    }

    /** Navigation display (3D, buildings) on or off. */
    public void k(boolean navigation) {
        this.navigationMode = navigation;
    }

    /** Ends a camera follow. */
    public void n() {
    }

    /** Clears what navigation drew. */
    public void w() {
        for (w line : lines) {
            line.c();
        }
        lines.clear();
    }

    /** Redraws. */
    public void z() {
    }

    public void b(d listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void a(OnMapScaleChangedListener listener) {
        if (listener != null && !scaleListeners.contains(listener)) {
            scaleListeners.add(listener);
        }
    }

    public void b(OnMapScaleChangedListener listener) {
        scaleListeners.remove(listener);
    }

    public void a(com.didi.map.outer.model.m listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void b(com.didi.map.outer.model.m listener) {
        gestureListeners.remove(listener);
    }

    public void a(j listener) {
        clickListener = listener;
    }

    public void b(j listener) {
        if (clickListener == listener) {
            clickListener = null;
        }
    }

    public void a(g listener) {
        statusListener = listener;
    }

    public void a(q listener) {
        longPressListener = listener;
    }
}
