/*
 * Stand-in for the protocol of the maker's map track data (not served): the extra data of a
 * tracked location's message (user, business, source and the track SDK's flag).
 */
package com.garvidor.didi.protobuf;

public final class MapTrackExtraMessageData {
    public final String user_id;
    public final String biz_id;
    public final Integer source;
    public final Integer track_sdk_flag;

    private MapTrackExtraMessageData(Builder b) {
        user_id = b.user_id;
        biz_id = b.biz_id;
        source = b.source;
        track_sdk_flag = b.track_sdk_flag;
    }

    public static final class Builder {
        private String user_id;
        private String biz_id;
        private Integer source;
        private Integer track_sdk_flag;

        public Builder() {
        }

        public Builder(MapTrackExtraMessageData data) {
            if (data != null) {
                user_id = data.user_id;
                biz_id = data.biz_id;
                source = data.source;
                track_sdk_flag = data.track_sdk_flag;
            }
        }

        public Builder user_id(String v) { user_id = v; return this; }
        public Builder biz_id(String v) { biz_id = v; return this; }
        public Builder source(Integer v) { source = v; return this; }
        public Builder track_sdk_flag(Integer v) { track_sdk_flag = v; return this; }

        public MapTrackExtraMessageData build() {
            return new MapTrackExtraMessageData(this);
        }
    }
}
