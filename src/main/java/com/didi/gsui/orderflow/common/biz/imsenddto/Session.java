/*
 * Wire protobuf message with six optional string fields: a nickname, an English nickname and an
 * image for each of the "to" party and the "peer" party. Instances are immutable and come either
 * from the public constructor or from Builder, whose build() goes through the private constructor
 * so the builder is also handed to the Wire base class. equals compares all six fields. hashCode
 * caches its result in the inherited hashCode field.
 */
package com.didi.gsui.orderflow.common.biz.imsenddto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Session extends Message {
    
    public static final String DEFAULT_TONICK = "";
    public static final String DEFAULT_TONICKEN = "";
    public static final String DEFAULT_TOIMG = "";
    public static final String DEFAULT_PEERNICK = "";
    public static final String DEFAULT_PEERNICKEN = "";
    public static final String DEFAULT_PEERIMG = "";
    
    /**
     * The tag numbers 1 to 6 are the protobuf field numbers on the wire, so changing one breaks
     * reading data that was already encoded.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String toNick;
    
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String toNickEn;
    
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String toImg;
    
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String peerNick;
    
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String peerNickEn;
    
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String peerImg;
    
    /**
     * Copies the builder's six fields through the public constructor, then passes the builder to
     * the Wire base with setBuilder.
     */
    private Session(Builder builder) {
        this(builder.toNick, builder.toNickEn, builder.toImg, builder.peerNick, builder.peerNickEn,
                builder.peerImg);
        setBuilder(builder);
    }
    
    public Session(String toNick, String toNickEn, String toImg, String peerNick, String peerNickEn, String peerImg) {
        this.toNick = toNick;
        this.toNickEn = toNickEn;
        this.toImg = toImg;
        this.peerNick = peerNick;
        this.peerNickEn = peerNickEn;
        this.peerImg = peerImg;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Session)) {
            return false;
        }
        Session o = (Session) other;
        // Two sessions are equal only when every one of the six fields matches through the base
        // class's equals helper.
        return equals(toNick, o.toNick) && equals(toNickEn, o.toNickEn) && equals(toImg, o.toImg)
                && equals(peerNick, o.peerNick) && equals(peerNickEn, o.peerNickEn) && equals(peerImg, o.peerImg);
    }
    
    @Override
    public int hashCode() {
        // Zero means "not computed yet", so the first call computes the value and later calls
        // reuse it. If the combined value is itself 0 (for example, all six fields null), it is
        // recomputed on each call but stays correct.
        int result = hashCode;
        if (result == 0) {
            result = toNick != null ? toNick.hashCode() : 0;
            // Each step multiplies the running value by 37 before adding the next field's hash, so
            // field order matters and a null field adds 0.
            result = result * 37 + (toNickEn != null ? toNickEn.hashCode() : 0);
            result = result * 37 + (toImg != null ? toImg.hashCode() : 0);
            result = result * 37 + (peerNick != null ? peerNick.hashCode() : 0);
            result = result * 37 + (peerNickEn != null ? peerNickEn.hashCode() : 0);
            result = result * 37 + (peerImg != null ? peerImg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<Session> {
        
        public String toNick;
        
        public String toNickEn;
        
        public String toImg;
        
        public String peerNick;
        
        public String peerNickEn;
        
        public String peerImg;
        
        public Builder() {
        }
        
        /**
         * Copies all six fields from an existing message. A null message leaves every field null.
         */
        public Builder(Session message) {
            super(message);
            if (message == null) {
                return;
            }
            this.toNick = message.toNick;
            this.toNickEn = message.toNickEn;
            this.toImg = message.toImg;
            this.peerNick = message.peerNick;
            this.peerNickEn = message.peerNickEn;
            this.peerImg = message.peerImg;
        }
        
        public Builder toNick(String toNick) {
            this.toNick = toNick;
            return this;
        }
        
        public Builder toNickEn(String toNickEn) {
            this.toNickEn = toNickEn;
            return this;
        }
        
        public Builder toImg(String toImg) {
            this.toImg = toImg;
            return this;
        }
        
        public Builder peerNick(String peerNick) {
            this.peerNick = peerNick;
            return this;
        }
        
        public Builder peerNickEn(String peerNickEn) {
            this.peerNickEn = peerNickEn;
            return this;
        }
        
        public Builder peerImg(String peerImg) {
            this.peerImg = peerImg;
            return this;
        }
        
        @Override
        public Session build() {
            return new Session(this);
        }
    }
}
