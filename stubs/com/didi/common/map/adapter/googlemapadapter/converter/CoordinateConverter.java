package com.didi.common.map.adapter.googlemapadapter.converter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's Google adapter: converts between its map types and Google Maps' own. */
public class CoordinateConverter {
    public static LatLng toLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng latLng) {
        return latLng == null ? null : new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<LatLng> toLatLngList(List<com.google.android.gms.maps.model.LatLng> points) {
        if (points == null) {
            return null;
        }
        List<LatLng> result = new ArrayList<>(points.size());
        for (com.google.android.gms.maps.model.LatLng point : points) {
            result.add(toLatLng(point));
        }
        return result;
    }

    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngList(List<LatLng> points) {
        if (points == null) {
            return null;
        }
        List<com.google.android.gms.maps.model.LatLng> result = new ArrayList<>(points.size());
        for (LatLng point : points) {
            result.add(toGoogleLatLng(point));
        }
        return result;
    }

    public static com.google.android.gms.maps.model.LatLngBounds toGoogleLatLngBounds(LatLngBounds bounds) {
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            return null;
        }
        return new com.google.android.gms.maps.model.LatLngBounds(toGoogleLatLng(bounds.southwest), toGoogleLatLng(bounds.northeast));
    }

    /** Google Maps makes its images only once its SDK is initialised, which it never is here. */
    public static com.google.android.gms.maps.model.BitmapDescriptor toBitmapDescriptor(com.didi.common.map.model.BitmapDescriptor descriptor) {
        return null;
    }
}
