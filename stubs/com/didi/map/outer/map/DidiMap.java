package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the vendor map under its short names. It keeps the camera and the view size and projects
 * coordinates to the screen with Web Mercator; it draws nothing.
 */
public class DidiMap {

    /** Told when a camera animation ends: a() finished, b() cancelled. */
    public interface a_2 {
        void a();

        void b();
    }

    /** Told of each camera change. */
    public interface d {
        void a(CameraPosition position);
    }

    /** Told of the map's status (loaded, drawn). */
    public interface g {
    }

    /** Told of a tap on the map. */
    public interface j {
        void a(LatLng latLng);
    }

    /** Told of a tap on a marker. */
    public interface m {
        boolean onMarkerClick(DMarker marker);

        boolean a(com.didi.map.outer.model.o marker);
    }

    /** Told of a long press on the map. */
    public interface q {
    }

    protected final MapView view;
    protected CameraPosition camera = new CameraPosition(new LatLng(0, 0), 12, 0, 0);

    protected DidiMap(MapView view) {
        this.view = view;
    }

    /** The view's width in pixels. */
    public int q() {
        return view.getWidth();
    }

    /** The view's height in pixels. */
    public int r() {
        return view.getHeight();
    }

    /** The screen point of a coordinate. */
    public Point a(GeoPoint point) {
        return a(new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6));
    }

    /** The screen point of a coordinate, for the current camera. */
    public Point a(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double scale = 256 * Math.pow(2, camera.c);
        double x = (mercatorX(latLng.longitude) - mercatorX(camera.a.longitude)) * scale;
        double y = (mercatorY(latLng.latitude) - mercatorY(camera.a.latitude)) * scale;
        return new Point((int) Math.round(q() / 2.0 + x), (int) Math.round(r() / 2.0 + y));
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
