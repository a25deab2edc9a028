package com.didi.map.sdk.nav.recorder;

import com.didi.common.map.util.DLog;
import com.didi.map.sdk.nav.segment.RoadSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the road segments between the raw and the matched position while the driver heads to
 * the pickup; finishing writes them to the log under the order's id and starts over.
 */
public final class SegmentRecorder {
    private static final SegmentRecorder INSTANCE = new SegmentRecorder();
    private final List<RoadSegment> segments = new ArrayList<>();

    private SegmentRecorder() {
    }

    public static SegmentRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void add(RoadSegment segment) {
        if (segment != null && segment.isValid()) {
            segments.add(segment);
        }
    }

    public synchronized void clear() {
        segments.clear();
    }

    public synchronized void finish(String orderId) {
        for (RoadSegment segment : segments) {
            DLog.d("SegmentRecorder", "order %s segment %s", orderId, segment.toDebugString());
        }
        segments.clear();
    }
}
