/*
 * Holds a message string and two integers in a Wire message whose fields are final and set by a
 * public constructor. It compares field by field and caches its hash after first use.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The hint spoken when the driver is near the pickup. */
public final class PickupNearbyHint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String hintMessage;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer status;

    public PickupNearbyHint(String hintMessage, Integer type, Integer status) {
        this.hintMessage = hintMessage;
        this.type = type;
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof PickupNearbyHint)) {
            return false;
        }
        PickupNearbyHint other = (PickupNearbyHint) obj;
        return equals(hintMessage, other.hintMessage) && equals(type, other.type) && equals(status, other.status);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A stored 0 means not yet computed, so a message whose hash works out to 0 repeats the
        // work on each call.
        if (result == 0) {
            // Example: hintMessage null, type 1 and status 0 give ((0 * 37 + 0) * 37 + 1) * 37 + 0
            // = 37.
            result = 0;
            result = result * 37 + (hintMessage != null ? hintMessage.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
