/*
 * Declares map operations on a FragmentActivity: showing a panel, showing a marker, and showing a
 * marker's info. It also declares padding and margin settings, and nests MarkerInfo as an
 * immutable value holder.
 */
package com.didiglobal.service_api.proxy;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;

public interface MapNavigator {
    void setPadding(int padding);

    void showPanel(FragmentActivity activity);

    void showMarker(FragmentActivity activity, LatLng position, String title, String subtitle);

    void showInfo(FragmentActivity activity, MapNavigator.MarkerInfo info);

    void setMargins(boolean enabled, int left, int top, int right);

    /**
     * Every field is final and set only in the constructor, with no range or null checks. The
     * argument order is latitude, longitude, title, zoom, subtitle, so the two strings are not
     * adjacent.
     */
    public static class MarkerInfo {
        public final double latitude;
        public final double longitude;
        public final String title;
        public final int zoom;
        public final String subtitle;

        public MarkerInfo(double latitude, double longitude, String title, int zoom, String subtitle) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.title = title;
            this.zoom = zoom;
            this.subtitle = subtitle;
        }
    }
}
