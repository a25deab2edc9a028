package com.didi.map.sdk.nav.line;

import com.didi.common.map.model.MapInstance;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The route line that a share-track navigator draws, with its start, end, via and pass markers;
 * the navigators here draw none.
 */
public class RouteLine extends MapInstance {

    public Marker getStartMarker() {
        return null;
    }

    public Marker getEndMarker() {
        return null;
    }

    public Marker getViaMarker() {
        return null;
    }

    public List<Marker> getPassMarkers() {
        return Collections.emptyList();
    }

    /** The markers drawn with the line: start, end, via and pass markers. */
    public List<Marker> getElements() {
        List<Marker> elements = new ArrayList<>();
        for (Marker marker : new Marker[]{getStartMarker(), getEndMarker(), getViaMarker()}) {
            if (marker != null) {
                elements.add(marker);
            }
        }
        elements.addAll(getPassMarkers());
        return elements;
    }
}
