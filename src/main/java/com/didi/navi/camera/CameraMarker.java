/*
 * Wraps a map Marker with an id drawn from a shared AtomicLong, so ids stay distinct across
 * instances and threads. The first instance gets 2, because the counter starts at 1 and is
 * incremented before use.
 */
package com.didi.navi.camera;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.concurrent.atomic.AtomicLong;

public class CameraMarker {

    private static AtomicLong ID_GENERATOR = new AtomicLong(1);

    private Long id;

    private Marker marker;

    private MarkerOptions options;

    private int type;

    public CameraMarker(MarkerOptions options) {
        this.options = options;
        this.id = ID_GENERATOR.incrementAndGet();
    }

    public void setType(int type) {
        this.type = type;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Long getId() {
        return id;
    }

    /**
     * Does nothing until setMarker has supplied a map marker.
     */
    public void setVisible(boolean visible) {

        if (marker != null) {
            marker.setVisible(visible);
        }

    }
}
