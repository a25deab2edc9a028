package com.didichuxing.map.maprouter.sdk.streetview;

import com.didi.map.streetview.MapStreetViewError;

public class StreetViewErrorMapper {
    // Maps a street view error to the numeric state code used in tracking.
    public static int toErrorCode(MapStreetViewError mapStreetViewError) {
        // Code 2 is never returned, and unlisted codes map to 4. The error must not be null.
        switch (mapStreetViewError.getCode()){
            case NO_STREET_VIEW:
                return 0;
            case ANGLE_LIMIT_ERROR:
                return 1;
            case STREET_VIEW_DATE_INVALID:
                return 3;
            default:
                return 4;
        }
    }
}
