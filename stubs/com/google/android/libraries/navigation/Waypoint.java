/*
 * Stand-in for the Google Navigation SDK's Waypoint, which no registry serves: a destination by its
 * coordinates or by a place id.
 */
package com.google.android.libraries.navigation;

public final class Waypoint {
    private final LatLng position;
    private final String placeId;
    private final String title;

    public static class UnsupportedPlaceIdException extends Exception {
        public UnsupportedPlaceIdException(String placeId) {
            super("unsupported place id: " + placeId);
        }
    }

    private Waypoint(LatLng position, String placeId, String title) {
        this.position = position;
        this.placeId = placeId;
        this.title = title;
    }

    public static Waypoint fromLatLng(double latitude, double longitude, String title) {
        return new Waypoint(new LatLng(latitude, longitude), null, title);
    }

    /** No place lookup is here, so a place id is only kept: it can't be resolved to a position. */
    public static Waypoint fromPlaceId(String placeId, String title) throws UnsupportedPlaceIdException {
        if (placeId == null || placeId.isEmpty()) {
            throw new UnsupportedPlaceIdException(placeId);
        }
        return new Waypoint(null, placeId, title);
    }

}
