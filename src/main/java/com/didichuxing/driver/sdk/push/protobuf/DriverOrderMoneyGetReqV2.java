/*
 * Builds the fare request for a running order. The nested Builder collects an id, phone, token, a
 * list of track points, the pool type and an opaque string, and build() passes the builder to the
 * private constructor, which copies each value into a final field. Scalars and the enum are stored
 * as given. Only the point list goes through Wire's immutableCopyOf rather than being stored as
 * the builder's own list object.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The request for a running order's fare, a Wire message: the order (or travel), who asks, the
 * track points driven since the last request and the order's fare data.
 */
public final class DriverOrderMoneyGetReqV2 extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String id;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phone;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;
    /**
     * Repeated field: each LocationInfo is encoded as its own tag-4 entry, in list order, so the
     * order of points in the list is the order the receiver sees.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = LocationInfo.class)
    public final List<LocationInfo> info;
    /**
     * Encoded through GulfstreamOrderType.getValue(), so NONCARPOOL goes out as 0 and CARPOOL as
     * 1; an unset field stays null rather than NONCARPOOL.
     */
    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final GulfstreamOrderType order_type;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String plutus_data;

    private DriverOrderMoneyGetReqV2(Builder builder) {
        id = builder.id;
        phone = builder.phone;
        token = builder.token;
        info = immutableCopyOf(builder.info);
        order_type = builder.order_type;
        plutus_data = builder.plutus_data;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderMoneyGetReqV2> {
        public String id;
        public String phone;
        public String token;
        public List<LocationInfo> info;
        public GulfstreamOrderType order_type;
        public String plutus_data;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /**
         * checkForNulls rejects a list holding a null point. Assigning the public info field of
         * the Builder directly skips that check.
         */
        public Builder info(List<LocationInfo> info) {
            this.info = checkForNulls(info);
            return this;
        }

        public Builder order_type(GulfstreamOrderType order_type) {
            this.order_type = order_type;
            return this;
        }

        public Builder plutus_data(String plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        @Override
        public DriverOrderMoneyGetReqV2 build() {
            return new DriverOrderMoneyGetReqV2(this);
        }
    }
}
