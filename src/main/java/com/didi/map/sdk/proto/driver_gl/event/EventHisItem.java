/*
 * One entry of the list that EventHisRes carries. It holds a title, a roadName, two INT32 numbers
 * (status and usefulCount), a 64-bit reportTime and a repeated list of ButtonModeInfo messages.
 * Values go in through the Builder's chained setters, and build() copies them into the private
 * constructor. The entry is immutable once built.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

public final class EventHisItem extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String roadName;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer status;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer usefulCount;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long reportTime;
    /**
     * The REPEATED label makes modeInfo a list on the wire, with each element encoded as its own
     * ButtonModeInfo entry under tag 6.
     */
    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = ButtonModeInfo.class)
    public final List<ButtonModeInfo> modeInfo;

    private EventHisItem(Builder builder) {
        this.title = builder.title;
        this.roadName = builder.roadName;
        this.status = builder.status;
        this.usefulCount = builder.usefulCount;
        this.reportTime = builder.reportTime;
        // The builder's list goes through Wire's immutableCopyOf, so readers of the message get an
        // unmodifiable list.
        this.modeInfo = immutableCopyOf(builder.modeInfo);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventHisItem> {
        public String title;
        public String roadName;
        public Integer status;
        public Integer usefulCount;
        public Long reportTime;
        public List<ButtonModeInfo> modeInfo;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder usefulCount(Integer usefulCount) {
            this.usefulCount = usefulCount;
            return this;
        }

        public Builder reportTime(Long reportTime) {
            this.reportTime = reportTime;
            return this;
        }

        public Builder modeInfo(List<ButtonModeInfo> modeInfo) {
            // Wire's checkForNulls rejects a list that holds a null element.
            this.modeInfo = checkForNulls(modeInfo);
            return this;
        }

        @Override
        public EventHisItem build() {
            return new EventHisItem(this);
        }
    }
}
