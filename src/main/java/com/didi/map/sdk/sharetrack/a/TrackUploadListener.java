/*
 * Receives an upload start, and LocationFix batches paired with a track id string.
 */
package com.didi.map.sdk.sharetrack.a;

import com.didi.map.sdk.sharetrack.entity.LocationFix;

import java.util.ArrayList;

/**
 * 数据回调
 */
public interface TrackUploadListener {

    void onUploadStart();

    void onUploadData(ArrayList<LocationFix> list, String mTrackId);
}
