package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

/**
 * An anchor of the inertial position on the route: where it is, on which segment and how far into
 * it (metres), the fix's time and when this device took it, and what gave it ("inertial_global"
 * for the inertial locator's own points).
 */
public class InertialDatum {

    private final double longitude;
    private final double latitude;
    private final int segmentIndex;
    private final int segmentOffset;
    private long time;
    private long localTime;
    private final String source;

    public InertialDatum(double longitude, double latitude, int segmentIndex, int segmentOffset, long time,
                         long localTime, String source) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.segmentIndex = segmentIndex;
        this.segmentOffset = segmentOffset;
        this.time = time;
        this.localTime = localTime;
        this.source = source;
    }

    public InertialDatum copy() {
        return new InertialDatum(longitude, latitude, segmentIndex, segmentOffset, time, localTime, source);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getSegmentOffset() {
        return segmentOffset;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "InertialDatum{" + longitude + "," + latitude + " segment " + segmentIndex + "+" + segmentOffset
                + "m, time " + time + ", source " + source + "}";
    }
}
