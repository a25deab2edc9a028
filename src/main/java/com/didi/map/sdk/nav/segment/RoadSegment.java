/*
 * Describes a road segment as two coordinate pairs plus a timestamp, with a validity check and a
 * debug string.
 */
package com.didi.map.sdk.nav.segment;

import java.util.Locale;

public class RoadSegment {

    public double firstX;
    public double firstY;
    public double secondX;
    public double secondY;
    public long timestamp;
    public final float invalidMarker = -1f;

    public RoadSegment(double firstX, double firstY, double secondX, double secondY, long timestamp) {
        this.firstX = firstX;
        this.firstY = firstY;
        this.secondX = secondX;
        this.secondY = secondY;
        this.timestamp = timestamp;
    }

    /**
     * Valid means each coordinate is further than 0.000001 from zero and the two points differ on
     * at least one axis. A segment from (1, 2) to (1, 2) therefore fails.
     */
    public boolean isValid() {
        return isNonZero(firstX) &&
                isNonZero(firstY) &&
                isNonZero(secondX) &&
                isNonZero(secondY) &&
                (!isSameValue(firstX, secondX) || !isSameValue(firstY, secondY));
    }

    private boolean isNonZero(double value) {
        return Math.abs(value) > 0.000001;
    }

    private boolean isSameValue(double value1, double value2) {
        return Double.doubleToLongBits(value1) == Double.doubleToLongBits(value2);
    }

    public String toDebugString() {
        // "{%.6f,%.6f;%.6f,%.6f;%d;%.2f}" 表示6位小数输出
        return String.format(Locale.getDefault(),
                "{%.6f,%.6f;%.6f,%.6f;%d;%.2f}", firstX, firstY, secondX, secondY, timestamp,invalidMarker);
    }
}
