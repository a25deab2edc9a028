/*
 * Holds a hint string and an integer in a Wire message whose fields are final. It compares field
 * by field and hashes once into the base's cached hashCode field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The hint spoken for the pickup point. */
public final class PickupPointHint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String hintMessage;

    /**
     * Tag 2, encoded as a protobuf int32; a null here means the field is absent from the encoded
     * message.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    public PickupPointHint(String hintMessage, Integer type) {
        this.hintMessage = hintMessage;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PickupPointHint)) {
            return false;
        }
        PickupPointHint other = (PickupPointHint) obj;
        return equals(hintMessage, other.hintMessage) && equals(type, other.type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            // Example: hintMessage null and type 3 give (0 * 37 + 0) * 37 + 3 = 3, which is then
            // cached.
            result = result * 37 + (hintMessage != null ? hintMessage.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
