/*
 * One-field Wire message built straight from its public constructor, with value equality and a
 * hash cached in the base class's hashCode field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Whether the driver has passed the pickup. */
public final class DriverBeyondPickupFunc extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean BeyondPickup;

    public DriverBeyondPickupFunc(Boolean BeyondPickup) {
        this.BeyondPickup = BeyondPickup;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DriverBeyondPickupFunc)) {
            return false;
        }
        DriverBeyondPickupFunc other = (DriverBeyondPickupFunc) obj;
        return equals(BeyondPickup, other.BeyondPickup);
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed: TRUE gives 1231 and FALSE 1237, which are then
        // stored, while a null flag yields 0 and is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (BeyondPickup != null ? BeyondPickup.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
