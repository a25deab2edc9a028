package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a Web Mercator projection of the map's current camera onto its view. */
public class Projection implements MapProjection {
    private static final double TILE = 256;
    protected final b_2 map;

    public Projection(b_2 map) {
        this.map = map;
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360 * TILE;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        com.didi.common.map.model.b camera = map.h();
        double scale = Math.pow(2, camera.b);
        float x = (float) ((worldX(latLng.longitude) - worldX(camera.a.longitude)) * scale + map.getWidth() / 2.0);
        float y = (float) ((worldY(latLng.latitude) - worldY(camera.a.latitude)) * scale + map.getHeight() / 2.0);
        return new PointF(x, y);
    }

    /** Metres that one pixel spans at the camera's latitude and zoom; the argument is not used. */
    public double metersPerPixel(int unused) {
        com.didi.common.map.model.b camera = map.h();
        double metersPerWorldUnit = 40075016.686 / TILE * Math.cos(Math.toRadians(camera.a.latitude));
        return metersPerWorldUnit / Math.pow(2, camera.b);
    }

    @Override
    public LatLng fromScreenLocation(PointF point) {
        if (point == null) {
            return null;
        }
        com.didi.common.map.model.b camera = map.h();
        double scale = Math.pow(2, camera.b);
        double wx = worldX(camera.a.longitude) + (point.x - map.getWidth() / 2.0) / scale;
        double wy = worldY(camera.a.latitude) + (point.y - map.getHeight() / 2.0) / scale;
        double lng = wx / TILE * 360 - 180;
        double n = Math.PI - 2 * Math.PI * wy / TILE;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
