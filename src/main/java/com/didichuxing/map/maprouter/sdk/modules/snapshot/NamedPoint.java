/*
 * Holds one map point as a coordinate, a name and an integer type, prints it for logs and compares
 * it field by field; PointSnapshot.matches relies on that comparison.
 */
package com.didichuxing.map.maprouter.sdk.modules.snapshot;

import com.didi.common.map.model.LatLng;

/**
 * 地图上的点，包含位置、名字、类型等信息
 */
public class NamedPoint {
    public LatLng position;
    public String name;
    /**
     * 点的类型
     */
    public int status;

    public NamedPoint(LatLng position, String name) {
        super();
        this.position = position;
        this.name = name;
    }

    public NamedPoint(LatLng position, String name, int status) {
        super();
        this.position = position;
        this.name = name;
        this.status = status;
    }

    @Override
    public String toString() {

        // The point prints in full only when both position and name are set; otherwise the whole
        // point prints as the literal "null".
        if (position != null && name != null) {
            return "(" + position.latitude + "," + position.longitude + ")" + ",name:" + name + ",status:" + status;
        } else {
            return "null";
        }

    }

    /**
     * Points match only when names compare equal, latitude and longitude are exactly equal as
     * doubles, and status matches; a null name or position on this point throws inside the try and
     * yields false.
     */
    public boolean matches(NamedPoint other) {
        try {
            if (other != null && other.name != null &&
                    other.name.compareTo(name) == 0 &&
                    other.position != null &&
                    other.position.latitude == position.latitude &&
                    other.position.longitude == position.longitude &&
                    other.status == status) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
