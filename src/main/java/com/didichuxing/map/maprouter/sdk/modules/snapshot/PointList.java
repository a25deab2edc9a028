/*
 * Wraps a mutable list of NamedPoint that starts empty and prints each point followed by "|", so
 * two points print as "a|b|" and an empty or null list prints as an empty string.
 */
package com.didichuxing.map.maprouter.sdk.modules.snapshot;

import java.util.ArrayList;
import java.util.List;

public class PointList {

    public List<NamedPoint> points;

    public PointList() {
        points = new ArrayList<>();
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
        return stringBuffer.toString();
    }
}
