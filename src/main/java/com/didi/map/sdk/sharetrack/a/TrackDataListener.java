/*
 * Receives a track start, batches of LocationFix data, and a track end.
 */
package com.didi.map.sdk.sharetrack.a;

import com.didi.map.sdk.sharetrack.entity.LocationFix;

import java.util.ArrayList;

/**
 * 数据回调
 */
public interface TrackDataListener {

    void onTrackStart();

    void onTrackData(ArrayList<LocationFix> list);

    void onTrackEnd();
}
