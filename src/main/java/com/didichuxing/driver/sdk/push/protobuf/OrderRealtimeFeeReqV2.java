/*
 * Holds a pushed fare for an order: an id, an INT64 timestamp, a list of FeeInfoItem lines, an
 * opaque string and the total with its display text. The nested Builder collects them and build()
 * fixes them into final fields. The line list is checked by checkForNulls when set through its
 * setter and passed through immutableCopyOf in the constructor.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The fare of a running order as the server pushes it, a Wire message.
 */
public final class OrderRealtimeFeeReqV2 extends Message {

    /**
     * DEFAULT_TIMESTAMP is 0, but the constructor never applies it. An unset timestamp stays null,
     * so a reader wanting 0 must substitute this constant itself.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    /**
     * INT64 here, wider than the INT32 timestamp of LocationInfo, so values past 2147483647 fit.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = FeeInfoItem.class)
    public final List<FeeInfoItem> fee_info;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String plutus_data;
    /**
     * total_fee is sent as its own string and is not derived from the fee_info lines in this
     * class.
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String total_fee;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String total_fee_show_text;

    private OrderRealtimeFeeReqV2(Builder builder) {
        oid = builder.oid;
        timestamp = builder.timestamp;
        fee_info = immutableCopyOf(builder.fee_info);
        plutus_data = builder.plutus_data;
        total_fee = builder.total_fee;
        total_fee_show_text = builder.total_fee_show_text;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OrderRealtimeFeeReqV2> {
        public String oid;
        public Long timestamp;
        public List<FeeInfoItem> fee_info;
        public String plutus_data;
        public String total_fee;
        public String total_fee_show_text;

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * A list holding a null FeeInfoItem makes checkForNulls fail here. Setting the public
         * fee_info field directly bypasses that check.
         */
        public Builder fee_info(List<FeeInfoItem> fee_info) {
            this.fee_info = checkForNulls(fee_info);
            return this;
        }

        public Builder plutus_data(String plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        public Builder total_fee(String total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public Builder total_fee_show_text(String total_fee_show_text) {
            this.total_fee_show_text = total_fee_show_text;
            return this;
        }

        @Override
        public OrderRealtimeFeeReqV2 build() {
            return new OrderRealtimeFeeReqV2(this);
        }
    }
}
