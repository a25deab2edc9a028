package com.didiglobal.driver.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WayPointInfo {


    @SerializedName("way_points_version")
    public String way_points_version;

    @SerializedName("stopover_point")
    public List<WayPoint> way_points;

    /**
     * A null or non-numeric version yields 0. For example, "12" gives 12 and "v2" gives 0.
     */
    public long getVersionNumber() {
        long versionNumber = 0L;
        try {
            versionNumber = Long.valueOf(way_points_version);
        } catch (Exception e) {
        }
        return versionNumber;
    }

    /**
     * @return valid way points
     */
    public List<WayPoint> getValidWayPoints() {
        // way_points may be null, which gives an empty list. The result is
        // a new list.
        List<WayPoint> list = new ArrayList<>();
        if (way_points != null) {
            for (WayPoint point : way_points) {
                if (point != null && point.isValid()) {
                    list.add(point);
                }
            }
        }
        return list;
    }

    /** The stops still ahead (status 0), in their order; empty when there are none. */
    public List<WayPoint> getPendingWayPoints() {
        List<WayPoint> list = new ArrayList<>();
        if (way_points != null) {
            for (WayPoint point : way_points) {
                if (point != null && point.status == 0) {
                    list.add(point);
                }
            }
        }
        return list;
    }

    /** The number of way points, 0 when there are none. */
    public int getCount() {
        return way_points == null ? 0 : way_points.size();
    }
}
