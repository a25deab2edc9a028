package com.didichuxing.map.maprouter.sdk.modules.snapshot;

import com.didi.common.map.model.LatLng;

/** What a route snapshot is taken towards: its destination. */
public class SnapshotConfig {
    public LatLng destination;
}
