/*
 * Holds the values that a route request and its event tracking read: snapshot config, order,
 * destination position, vendor, priority, level and parking ints. The constructor fills the string
 * fields with empty text and the vendor with DIDI, so those getters return non-null until a setter
 * overwrites them; config, order and location start null. RouteManager keeps one instance from
 * bindOrder and passes it both to its drawer and to each EventTracker it builds.
 */
package com.didichuxing.map.maprouter.sdk.modules.params;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.location.LocationInfo2;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.SnapshotConfig;

import java.util.List;

public class RouteParams {

    private SnapshotConfig config;
    private String tag;
    private int type;
    private String domain;
    private String extraInfo;
    private MapVendor vendor;
    private String version;
    private OrderInfo orderInfo;
    private LatLng location;
    private int priority;
    private int mode;
    private String channel;
    private int level;
    private int parkingType;
    private int parkingState;
    private List<LocationInfo2> segments;

    public RouteParams() {
        this.tag = "";
        this.domain = "";
        this.extraInfo = "";
        // Because the vendor starts as DIDI, getVendorName works without a call to setVendor;
        // after setVendor(null) it throws NullPointerException.
        this.vendor = MapVendor.DIDI;
        this.version = "1";
        this.mode = 0;
        this.channel = "";
        this.priority = 0;
        segments = null;
    }

    public SnapshotConfig getConfig() {
        return config;
    }

    public void setConfig(SnapshotConfig config) {
        this.config = config;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getVendorName() {
        return vendor.toString();
    }

    public void setVendor(MapVendor mapVendor) {
        this.vendor = mapVendor;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    /** The point the navigation drives to; the route data keeps its position. */
    public void setEndPoint(NamedPoint point) {
        // Shares the location field with setLocation, so whichever of the two is called last wins,
        // and a null point clears the location.
        this.location = point == null ? null : point.position;
    }

    /** The parking type and state of the point that the last flow left (see WaitBusinessImpl_GL). */
    public int getParkingType() {
        // Zero until set, like the level; the constructor leaves these ints at their defaults.
        return parkingType;
    }

    public void setParkingType(int parkingType) {
        this.parkingType = parkingType;
    }

    public int getParkingState() {
        return parkingState;
    }

    public void setParkingState(int parkingState) {
        this.parkingState = parkingState;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
