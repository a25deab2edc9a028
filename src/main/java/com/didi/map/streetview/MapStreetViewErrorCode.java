/*
 * Lists the distinct failure kinds a street-view request can report.
 */
package com.didi.map.streetview;

public enum MapStreetViewErrorCode {
    DEPARTURE_POINT_NULL,
    ROUTES_NULL,
    STREET_VIEW_SIZE_INVALID,
    STREET_VIEW_POINT_NULL,
    LOAD_STREET_VIEW_FAILED,
    STREET_VIEW_DATE_INVALID,
    NO_STREET_VIEW,
    ANGLE_LIMIT_ERROR,
}
