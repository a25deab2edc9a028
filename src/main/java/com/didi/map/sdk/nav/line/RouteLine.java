package com.didi.map.sdk.nav.line;

import com.didi.common.map.model.MapInstance;
import com.didi.common.map.model.Marker;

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
}
