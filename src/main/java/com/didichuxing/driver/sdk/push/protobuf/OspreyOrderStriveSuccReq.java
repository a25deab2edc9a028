package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's grab of the order succeeded, a Wire message.
 */
public final class OspreyOrderStriveSuccReq extends Message {

    public static final Integer DEFAULT_STRIVE_TYPE = 0;
    public static final Integer DEFAULT_MULTI_OID = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String rst_tts;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer strive_type;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer multi_oid;

    private OspreyOrderStriveSuccReq(Builder builder) {
        oid = builder.oid;
        rst_tts = builder.rst_tts;
        strive_type = builder.strive_type;
        multi_oid = builder.multi_oid;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveSuccReq> {
        public String oid;
        public String rst_tts;
        public Integer strive_type;
        public Integer multi_oid;

        @Override
        public OspreyOrderStriveSuccReq build() {
            return new OspreyOrderStriveSuccReq(this);
        }
    }
}
