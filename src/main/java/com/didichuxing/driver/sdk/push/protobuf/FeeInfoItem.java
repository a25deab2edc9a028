/*
 * Describes one fare line as a key, a display label, an integer type and a value kept as a string,
 * all set through the nested Builder. build() copies the four values into final fields of a new
 * message.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One line of a fare pushed while an order runs, a Wire message.
 */
public final class FeeInfoItem extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String fee_key;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String fee_label;
    /**
     * fee_type is an INT32 boxed as Integer, so it is null when unset rather than 0, and a caller
     * must check it before unboxing to int.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer fee_type;
    /**
     * fee_value is a string, not a number, so this class does no arithmetic or formatting on it.
     * Any parsing into an amount is up to the reader.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String fee_value;

    private FeeInfoItem(Builder builder) {
        fee_key = builder.fee_key;
        fee_label = builder.fee_label;
        fee_type = builder.fee_type;
        fee_value = builder.fee_value;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<FeeInfoItem> {
        public String fee_key;
        public String fee_label;
        public Integer fee_type;
        public String fee_value;

        public Builder fee_key(String fee_key) {
            this.fee_key = fee_key;
            return this;
        }

        public Builder fee_label(String fee_label) {
            this.fee_label = fee_label;
            return this;
        }

        public Builder fee_type(Integer fee_type) {
            this.fee_type = fee_type;
            return this;
        }

        public Builder fee_value(String fee_value) {
            this.fee_value = fee_value;
            return this;
        }

        @Override
        public FeeInfoItem build() {
            return new FeeInfoItem(this);
        }
    }
}
