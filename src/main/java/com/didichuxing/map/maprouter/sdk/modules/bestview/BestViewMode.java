package com.didichuxing.map.maprouter.sdk.modules.bestview;

/** How the camera frames a trip: the best view of what matters now, or an overview of the whole route. */
public enum BestViewMode {
    BESTVIEW,
    OVERVIEW
}
