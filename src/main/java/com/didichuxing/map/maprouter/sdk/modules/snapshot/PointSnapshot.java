/*
 * Timed snapshot of NamedPoint values that can be compared with another snapshot and printed for
 * logs.
 */
package com.didichuxing.map.maprouter.sdk.modules.snapshot;

import java.util.List;

/**
 * 经纬度快照（NamedPoint 的集合）
 */
public class PointSnapshot {

    public long time;
    public List<NamedPoint> points;

    /**
     * Snapshots match only when their times are equal and their lists are either both null or of
     * equal size with each pair matching by index, so order matters; a null list never matches a
     * non-null one.
     */
    public boolean matches(PointSnapshot other) {
        if (other != null &&
                other.time == time) {
            if (other.points != null && points != null) {
                if (other.points.size() == points.size()) {
                    if (points.size() == 0) {
                        return true;
                    }
                    for (int i = 0; i < points.size(); i++) {
                        if (!other.points.get(i).matches(points.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            } else if (other.points == null && points == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (points != null) {
            for (NamedPoint p : points) {
                stringBuffer.append(p.toString());
                stringBuffer.append("|");
            }
        }
        // The time goes last, after the trailing separator; one point and time 5 print as
        // "(1.0,2.0),name:A,status:0|time=5".
        stringBuffer.append("time=" + time);
        return stringBuffer.toString();
    }

}
