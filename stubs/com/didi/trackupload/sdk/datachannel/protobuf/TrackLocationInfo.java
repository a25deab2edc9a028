/*
 * Stand-in for the protocol of the maker's track upload SDK (not served): one location of the
 * track as uploaded, built with its Builder.
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.garvidor.didi.protobuf.MapTrackExtraMessageData;
import com.garvidor.didi.protobuf.MapTrackExtraPointData;

public final class TrackLocationInfo {
    public final Double lng;
    public final Double lat;
    public final CoordinateType coordType;
    public final LocationType locType;
    public final Double accuracy;
    public final Double direction;
    public final Double speed;
    public final Float altitude;
    public final Integer timestamp_loc;
    public final Long timestamp64_loc;
    public final Integer timestamp_mobile;
    public final MapTrackExtraMessageData map_extra_message_data;
    public final MapTrackExtraPointData map_extra_point_data;

    private TrackLocationInfo(Builder b) {
        lng = b.lng;
        lat = b.lat;
        coordType = b.coordType;
        locType = b.locType;
        accuracy = b.accuracy;
        direction = b.direction;
        speed = b.speed;
        altitude = b.altitude;
        timestamp_loc = b.timestamp_loc;
        timestamp64_loc = b.timestamp64_loc;
        timestamp_mobile = b.timestamp_mobile;
        map_extra_message_data = b.map_extra_message_data;
        map_extra_point_data = b.map_extra_point_data;
    }

    public static final class Builder {
        private Double lng;
        private Double lat;
        private CoordinateType coordType;
        private LocationType locType;
        private Double accuracy;
        private Double direction;
        private Double speed;
        private Float altitude;
        private Integer timestamp_loc;
        private Long timestamp64_loc;
        private Integer timestamp_mobile;
        private MapTrackExtraMessageData map_extra_message_data;
        private MapTrackExtraPointData map_extra_point_data;

        public Builder() {
        }

        public Builder(TrackLocationInfo info) {
            if (info != null) {
                lng = info.lng;
                lat = info.lat;
                coordType = info.coordType;
                locType = info.locType;
                accuracy = info.accuracy;
                direction = info.direction;
                speed = info.speed;
                altitude = info.altitude;
                timestamp_loc = info.timestamp_loc;
                timestamp64_loc = info.timestamp64_loc;
                timestamp_mobile = info.timestamp_mobile;
                map_extra_message_data = info.map_extra_message_data;
                map_extra_point_data = info.map_extra_point_data;
            }
        }

        public Builder lng(Double v) { lng = v; return this; }
        public Builder lat(Double v) { lat = v; return this; }
        public Builder coordType(CoordinateType v) { coordType = v; return this; }
        public Builder locType(LocationType v) { locType = v; return this; }
        public Builder accuracy(Double v) { accuracy = v; return this; }
        public Builder direction(Double v) { direction = v; return this; }
        public Builder speed(Double v) { speed = v; return this; }
        public Builder altitude(Float v) { altitude = v; return this; }
        public Builder timestamp_loc(Integer v) { timestamp_loc = v; return this; }
        public Builder timestamp64_loc(Long v) { timestamp64_loc = v; return this; }
        public Builder timestamp_mobile(Integer v) { timestamp_mobile = v; return this; }
        public Builder map_extra_message_data(MapTrackExtraMessageData v) { map_extra_message_data = v; return this; }
        public Builder map_extra_point_data(MapTrackExtraPointData v) { map_extra_point_data = v; return this; }

        public TrackLocationInfo build() {
            return new TrackLocationInfo(this);
        }
    }
}
