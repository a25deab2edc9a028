/*
 * Carries a text and an integer kind through a Builder. The fluent setters fill the builder, and
 * build() runs the private constructor, which copies both values into final fields before calling
 * setBuilder.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A recommendation pushed to the driver (a message and its kind), a Wire message.
 */
public final class CommonMsgReq extends Message {

    /**
     * The constructor never applies this 0. If recommond_type is left unset, the built message
     * holds null, and the reader must fall back to this value itself.
     */
    public static final Integer DEFAULT_RECOMMOND_TYPE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String recommond_msg;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer recommond_type;

    /**
     * Both fields are copied as given, so either may be null.
     */
    private CommonMsgReq(Builder builder) {
        recommond_msg = builder.recommond_msg;
        recommond_type = builder.recommond_type;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CommonMsgReq> {
        public String recommond_msg;
        public Integer recommond_type;

        public Builder recommond_msg(String recommond_msg) {
            this.recommond_msg = recommond_msg;
            return this;
        }

        public Builder recommond_type(Integer recommond_type) {
            this.recommond_type = recommond_type;
            return this;
        }

        @Override
        public CommonMsgReq build() {
            return new CommonMsgReq(this);
        }
    }
}
