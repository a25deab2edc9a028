/*
 * Holds what StreetViewEngine.updateHint reads from the hint: whether the picture may show, the
 * toRoadPosition value and whether the pickup counts as nearby.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

public class StreetViewHintModel {

    public boolean inNeedShowStreetView = false;

    public int toRoadPosition;

    public boolean isNearbyPickup = false;

    @Override
    public String toString() {
        return "StreetViewHintModel{" +
                "inNeedShowStreetView=" + inNeedShowStreetView +
                ", toRoadPosition=" + toRoadPosition +
                ", isNearbyPickup=" + isNearbyPickup +
                '}';
    }
}
