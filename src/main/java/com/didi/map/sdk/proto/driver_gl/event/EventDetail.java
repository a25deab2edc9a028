/*
 * Describes one event in a Wire message made through its Builder. It holds four strings, an INT64
 * update time, a repeated list of ButtonInfo and a repeated list of int32 codes. The two list
 * setters pass their arguments through checkForNulls, and the constructor passes both lists
 * through immutableCopyOf. EventDetailRes carries one instance under its tag 3.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

public final class EventDetail extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String subTitle;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String roadName;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String source;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long updateTime;
    /**
     * Each ButtonInfo may hold its own secondary buttons, so this list is the top level of a
     * possibly nested button tree.
     */
    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = ButtonInfo.class)
    public final List<ButtonInfo> btns;
    /**
     * Label REPEATED rather than PACKED, so each Integer is written as its own tag-7 entry.
     */
    @ProtoField(tag = 7, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> feedCode;

    private EventDetail(Builder builder) {
        this.title = builder.title;
        this.subTitle = builder.subTitle;
        this.roadName = builder.roadName;
        this.source = builder.source;
        this.updateTime = builder.updateTime;
        // The lists arrive checked only if they went through the setters; assigning Builder.btns
        // or feedCode directly bypasses checkForNulls.
        this.btns = immutableCopyOf(builder.btns);
        this.feedCode = immutableCopyOf(builder.feedCode);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventDetail> {
        public String title;
        public String subTitle;
        public String roadName;
        public String source;
        public Long updateTime;
        public List<ButtonInfo> btns;
        public List<Integer> feedCode;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder updateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder btns(List<ButtonInfo> btns) {
            this.btns = checkForNulls(btns);
            return this;
        }

        public Builder feedCode(List<Integer> feedCode) {
            this.feedCode = checkForNulls(feedCode);
            return this;
        }

        /**
         * Builds from the builder's current state, so one builder can produce several details by
         * changing fields between calls.
         */
        @Override
        public EventDetail build() {
            return new EventDetail(this);
        }
    }
}
