/*
 * Holds one inertial record: an id, a private copy of a point sequence, start and end indices, a
 * GPS count and index, a source label and a cursor. Only the end index, GPS count and GPS index
 * are readable from outside.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

import com.didichuxing.bigdata.dp.locsdk.LonLat;

import java.util.ArrayList;
import java.util.List;

public class InertialRecord {
    private final Long recordId;
    private final List<LonLat> points;  // 地理点序列
    private final int startIndex;
    private final int endIndex;
    private final int gpsCount;
    private final int gpsIndex;
    private final String source;
    private int cursor;
    public InertialRecord(Long recordId, List<LonLat> points, int startIndex, int endIndex,
                          int gpsCount, int gpsIndex, String source) {
        this.recordId = recordId;
        // The list is copied, so later changes to the caller's list do not reach this record. A
        // null list becomes an empty one, so the field is never null.
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.gpsCount = gpsCount;
        this.gpsIndex = gpsIndex;
        this.source = source;

        this.cursor = -1;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public int getGpsIndex() {
        return gpsIndex;
    }


}
