/*
 * Holds one passenger's id with its main map marker and optional halo marker, which
 * PassengerMarkerDrawer fills in and clears.
 */
package com.didichuxing.map.maprouter.sdk.modules.bubble;

import com.didi.common.map.model.Marker;

public class PassengerMarkerSet {
    public String passengerId;
    public Marker marker;
    public Marker haloMarker;

    public PassengerMarkerSet(String passengerId) {
        this.passengerId = passengerId;
    }
}
