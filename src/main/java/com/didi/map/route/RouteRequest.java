/*
 * Describes a navigation destination. It holds fixed coordinates plus optional title, description,
 * route-display flag and PendingIntent, which are set through chained setters.
 */
package com.didi.map.route;

import android.app.PendingIntent;

public class RouteRequest {

    private final double latitude;

    private final double longitude;

    private String description;

    private String title;

    private boolean showRoute;

    private PendingIntent pendingIntent;

    // 在构造函数中设置必填字段
    public RouteRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Each setter returns this so calls can chain, as in new RouteRequest(lat,
     * lng).setTitle(t).setShowRoute(true). A later call to the same setter overwrites the earlier
     * value.
     */
    public RouteRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public RouteRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public RouteRequest setShowRoute(boolean showRoute) {
        this.showRoute = showRoute;
        return this;
    }

    public RouteRequest setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRoute() {
        return showRoute;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

}
