/*
 * Plain data holder for one match: start and end time, coordinates, road and segment indexes, and
 * MapMatchType.
 */
package com.didi.map.sdk.nav.inertia;

import com.map.sdk.nav.libc.common.MapMatchType;

public class MatchSnapshot {
    public long startTime;

    public long endTime;

    public double latitude;

    public double longitude;

    public int roadIndex;

    public int segmentIndex;

    public MapMatchType matchType;
}
