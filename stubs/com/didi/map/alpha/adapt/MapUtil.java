package com.didi.map.alpha.adapt;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): coordinate and bitmap helpers. */
public final class MapUtil {
    private MapUtil() {
    }

    /** The coordinate in degrees times a million; null for null. */
    public static GeoPoint getGeoPointFromLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(latLng.latitude * 1E6), (int) Math.round(latLng.longitude * 1E6));
    }

    /** Marks a bitmap made for extra-high density (xhdpi) as such, so it draws at its intended size. */
    public static Bitmap adaptFromXhResource(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
        }
        return bitmap;
    }
}
