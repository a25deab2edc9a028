/*
 * Stand-in for the map business interface's (maker's, not served) extra track data: a tracked
 * location's message data (who, which business, the source) and point data (provider, mocked).
 */
package com.didi.mapbizinterface.track;

import com.garvidor.didi.protobuf.MapTrackExtraMessageData;
import com.garvidor.didi.protobuf.MapTrackExtraPointData;

public final class TrackExtraDataProvider {

    private static final TrackExtraDataProvider instance = new TrackExtraDataProvider();

    private TrackExtraDataProvider() {
    }

    public static TrackExtraDataProvider getInstance() {
        return instance;
    }

    public MapTrackExtraMessageData getExtraMessageData(TrackExtraMessageParam param) {
        return new MapTrackExtraMessageData.Builder().user_id(param.userId).biz_id(param.bizId)
                .source(param.source).build();
    }

    public MapTrackExtraPointData getExtraPointData(TrackExtraPointParam param) {
        return param.location == null ? null
                : new MapTrackExtraPointData(param.location.getProvider(), param.location.n());
    }
}
