/*
 * Carries one travel's pushed fare as an immutable Wire message built through its Builder. build
 * copies the builder's fields into final ones, and fields that were not set stay null.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The fare of a running travel (a carpool's orders together) as the server pushes it, a Wire
 * message.
 */
public final class TravelRealtimeFeeReqV2 extends Message {

    /**
     * The value an absent timestamp stands for; the constructor doesn't apply it, so an unset
     * timestamp reads as null.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String travel_id;
    /**
     * The total fare travels as text, so a caller that adds or compares fares has to parse it
     * first.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String travel_total_fee;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String plutus_data;

    private TravelRealtimeFeeReqV2(Builder builder) {
        travel_id = builder.travel_id;
        travel_total_fee = builder.travel_total_fee;
        timestamp = builder.timestamp;
        plutus_data = builder.plutus_data;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TravelRealtimeFeeReqV2> {
        public String travel_id;
        public String travel_total_fee;
        public Long timestamp;
        public String plutus_data;

        public Builder travel_id(String travel_id) {
            this.travel_id = travel_id;
            return this;
        }

        public Builder travel_total_fee(String travel_total_fee) {
            this.travel_total_fee = travel_total_fee;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder plutus_data(String plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        /**
         * Each call builds a new message from the builder's current fields, so one builder can
         * make several messages.
         */
        @Override
        public TravelRealtimeFeeReqV2 build() {
            return new TravelRealtimeFeeReqV2(this);
        }
    }
}
