/*
 * Pairs an int32 mode with a picture address string in a Wire message made through its Builder.
 * ButtonInfo holds a list of these under tag 5.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ButtonModeInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer buttonMode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String buttonPicUrl;

    /**
     * Copies both builder fields as they stand at build time; either may be null.
     */
    private ButtonModeInfo(Builder builder) {
        this.buttonMode = builder.buttonMode;
        this.buttonPicUrl = builder.buttonPicUrl;
        setBuilder(builder);
    }

    /**
     * Setters store and return this so they chain, e.g. new
     * Builder().buttonMode(m).buttonPicUrl(u).build().
     */
    public static final class Builder extends Message.Builder<ButtonModeInfo> {
        public Integer buttonMode;
        public String buttonPicUrl;

        public Builder() {
        }

        public Builder buttonMode(Integer buttonMode) {
            this.buttonMode = buttonMode;
            return this;
        }

        public Builder buttonPicUrl(String buttonPicUrl) {
            this.buttonPicUrl = buttonPicUrl;
            return this;
        }

        @Override
        public ButtonModeInfo build() {
            return new ButtonModeInfo(this);
        }
    }
}
