/*
 * Wire protobuf message with a required text string (tag 1) and an optional extText string (tag
 * 2); IMBody holds it as its required block field. Instances are immutable, and the nested Builder
 * collects values in any order before build() checks required fields and calls the private
 * constructor.
 */
package com.didi.gsui.orderflow.common.biz.imsenddto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Block extends Message {

    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_EXTTEXT = "";

    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String text;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String extText;

    /**
     * Stores the arguments as given, with no required-field check, so a null text is accepted
     * here; only Builder.build() rejects it.
     */
    public Block(String text, String extText) {
        this.text = text;
        this.extText = extText;
    }

    private Block(Builder builder) {
        this(builder.text, builder.extText);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof Block))
            return false;
        Block o = (Block) other;
        return equals(this.text, o.text) && equals(this.extText, o.extText);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field, and a result of 0 is recomputed on every
        // call. Example: text "a" (hash 97) with a null extText gives 37*97+0 = 3589.
        int result = hashCode;
        if (result == 0) {
            result = text != null ? text.hashCode() : 0;
            result = 37 * result + (extText != null ? extText.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Block> {

        public String text;

        public String extText;

        public Builder() {
        }

        public Builder(Block message) {
            super(message);
            if (message == null)
                return;
            this.text = message.text;
            this.extText = message.extText;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder extText(String extText) {
            this.extText = extText;
            return this;
        }

        @Override
        public Block build() {
            checkRequiredFields();
            return new Block(this);
        }
    }

}
