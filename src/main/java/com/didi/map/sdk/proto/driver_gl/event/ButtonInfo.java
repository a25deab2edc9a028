/*
 * Describes a button in a Wire message made through its Builder. Besides scalar fields it holds
 * two repeated lists: display modes (ButtonModeInfo) and further ButtonInfo entries, so buttons
 * nest as deep as the builders are chained. The list setters pass their argument through
 * checkForNulls, and the constructor passes both lists through immutableCopyOf before storing
 * them.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

public final class ButtonInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String buttonTitle;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer buttonValue;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer buttonIndex;
    /**
     * Same name and type as EventCategory.cateCode; nothing in this class ties the two together.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer cateCode;
    @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = ButtonModeInfo.class)
    public final List<ButtonModeInfo> modeInfo;
    /**
     * The element type is this same class, so a ButtonInfo tree is encoded as nested messages
     * under tag 6 at each level.
     */
    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = ButtonInfo.class)
    public final List<ButtonInfo> secondary;

    private ButtonInfo(Builder builder) {
        this.buttonTitle = builder.buttonTitle;
        this.buttonValue = builder.buttonValue;
        this.buttonIndex = builder.buttonIndex;
        this.cateCode = builder.cateCode;
        this.modeInfo = immutableCopyOf(builder.modeInfo);
        this.secondary = immutableCopyOf(builder.secondary);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ButtonInfo> {
        public String buttonTitle;
        public Integer buttonValue;
        public Integer buttonIndex;
        public Integer cateCode;
        /**
         * Assigning these public list fields directly skips the checkForNulls step that the
         * setters apply.
         */
        public List<ButtonModeInfo> modeInfo;
        public List<ButtonInfo> secondary;

        public Builder() {
        }

        public Builder buttonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
            return this;
        }

        public Builder buttonValue(Integer buttonValue) {
            this.buttonValue = buttonValue;
            return this;
        }

        public Builder buttonIndex(Integer buttonIndex) {
            this.buttonIndex = buttonIndex;
            return this;
        }

        public Builder cateCode(Integer cateCode) {
            this.cateCode = cateCode;
            return this;
        }

        /**
         * Any check happens here, when the list is set, not later in build().
         */
        public Builder modeInfo(List<ButtonModeInfo> modeInfo) {
            this.modeInfo = checkForNulls(modeInfo);
            return this;
        }

        public Builder secondary(List<ButtonInfo> secondary) {
            this.secondary = checkForNulls(secondary);
            return this;
        }

        @Override
        public ButtonInfo build() {
            return new ButtonInfo(this);
        }
    }
}
