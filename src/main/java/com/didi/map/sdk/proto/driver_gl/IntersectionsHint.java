/*
 * Immutable Wire message with a public constructor and no Builder, giving a route span by two
 * index and offset pairs plus a picture link and a message. It defines value equality over all six
 * fields and a hash that the base class caches in its hashCode field, so two hints with equal
 * fields also hash alike, for example as map keys.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A key crossing on the way to the pickup, with its picture, from route index and offset to index and offset. */
public final class IntersectionsHint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIndex;

    /**
     * Offsets are FLOAT, so they keep about seven significant digits.
     */
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float startOffset;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer endIndex;

    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float endOffset;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String picUrl;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String hintMessage;

    public IntersectionsHint(Integer startIndex, Float startOffset, Integer endIndex, Float endOffset, String picUrl, String hintMessage) {
        this.startIndex = startIndex;
        this.startOffset = startOffset;
        this.endIndex = endIndex;
        this.endOffset = endOffset;
        this.picUrl = picUrl;
        this.hintMessage = hintMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntersectionsHint)) {
            return false;
        }
        IntersectionsHint other = (IntersectionsHint) obj;
        return equals(startIndex, other.startIndex) && equals(startOffset, other.startOffset) && equals(endIndex, other.endIndex) && equals(endOffset, other.endOffset) && equals(picUrl, other.picUrl) && equals(hintMessage, other.hintMessage);
    }

    @Override
    public int hashCode() {
        // A cached value of zero means not yet computed. The fields are folded in declaration
        // order with multiplier 37, so a hint with only startIndex 2 set hashes to 2 x 37^5 =
        // 138687914, and larger values wrap around in int arithmetic.
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (startIndex != null ? startIndex.hashCode() : 0);
            result = result * 37 + (startOffset != null ? startOffset.hashCode() : 0);
            result = result * 37 + (endIndex != null ? endIndex.hashCode() : 0);
            result = result * 37 + (endOffset != null ? endOffset.hashCode() : 0);
            result = result * 37 + (picUrl != null ? picUrl.hashCode() : 0);
            result = result * 37 + (hintMessage != null ? hintMessage.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
