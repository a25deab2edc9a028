/*
 * Adds camera markers to a CommonMap and indexes them by CameraMarker id, so CameraDisplay can
 * later remove them by id alone.
 */
package com.didi.navi.camera;

import com.didi.common.map.CommonMap;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class CameraMarkerManager {

    private final CommonMap map;
    private final Map<Long, CameraMarker> markers = new HashMap<Long, CameraMarker>();

    public CameraMarkerManager(CommonMap naviMap) {
        this.map = naviMap;
    }

    public CameraMarker addMarker(int type, MarkerOptions options) {
        if (map == null) {
            return null;
        }
        CameraMarker cameraMarker = new CameraMarker(options);
        Marker marker = map.addMarker(options);
        cameraMarker.setMarker(marker);
        cameraMarker.setType(type);
        // A CameraMarker is registered and returned only when the map produced a marker; otherwise
        // null is returned and its id goes unused.
        if (marker != null) {
            markers.put(cameraMarker.getId(), cameraMarker);
            return cameraMarker;
        }
        return null;
    }

    public void removeMarker(long id) {
        // An unknown or already removed id finds nothing and leaves the map untouched; the long is
        // boxed to match the Long keys.
        CameraMarker cameraMarker = markers.remove(id);
        if (cameraMarker != null) {
            Marker marker = cameraMarker.getMarker();
            map.removeMarker(marker);
        }
    }

}
