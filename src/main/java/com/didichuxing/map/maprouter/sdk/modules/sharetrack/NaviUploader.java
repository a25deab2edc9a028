package com.didichuxing.map.maprouter.sdk.modules.sharetrack;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapLocation;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;

/**
 * Starts the share-track navigator that uploads the trip when no map shows it: from the driver's
 * start to the end point, with the order's route options.
 */
public interface NaviUploader {
    void init(Context context, MapLocation start, LatLng end, RouteParams options);

    ShareTrackNavigator getNavigator();
}
