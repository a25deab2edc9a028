package com.didi.map.sdk.nav.inertia;

/**
 * The map matcher's mode settings that the inertia engine reads on each route: the mock mode
 * (off unless set) and the recording of matched segments near the route's end (off unless set).
 */
public class MatchModeListener {
    private boolean mockEnabled;
    public double coefficient = 1.0;
    public int distDisableMock;
    private boolean segmentRecordEnabled;
    public int segmentRecordMaxDistance;

    public boolean isMockEnabled() {
        return mockEnabled;
    }

    public boolean isSegmentRecordEnabled() {
        return segmentRecordEnabled;
    }
}
