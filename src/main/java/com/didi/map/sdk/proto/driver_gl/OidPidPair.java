/*
 * Holds two strings in a Wire message whose fields are final and set once by the public
 * constructor. It compares by field values and caches its hash in the base's hashCode field after
 * the first call.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** An order id with the passenger id it belongs to, as the track protocol sends it. */
public final class OidPidPair extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String pid;

    public OidPidPair(String oid, String pid) {
        this.oid = oid;
        this.pid = pid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OidPidPair)) {
            return false;
        }
        OidPidPair other = (OidPidPair) obj;
        return equals(oid, other.oid) && equals(pid, other.pid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: oid "a" (hash 97) and pid "b" (hash 98) give 97 * 37 + 98 = 3687. A result
            // of 0, as when both fields are null, is recomputed on every call.
            result = (oid != null ? oid.hashCode() : 0) * 37 + (pid != null ? pid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
