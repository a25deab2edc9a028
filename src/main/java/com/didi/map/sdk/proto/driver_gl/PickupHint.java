/*
 * Groups six optional parts in a Wire message whose fields are final: a string id, a repeated list
 * of IntersectionsHint, and four nested messages. The public constructor builds it and passes only
 * the list through immutableCopyOf. Equality and hashing fold over all six fields in declaration
 * order, so the nested messages' own equals and hashCode decide the result.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/** The pickup hints of an order: the pickup point, the key crossings, the nearby hint and the street view guide. */
public final class PickupHint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String pickupPointPoiID;

    @ProtoField(tag = 2)
    public final PickupPointHint pickupPointHint;

    /**
     * A repeated field: each element is encoded as its own tag-3 entry, and the list's order is
     * kept.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public final List<IntersectionsHint> intersectionsHints;

    @ProtoField(tag = 4)
    public final PickupNearbyHint pickupNearbyHint;

    @ProtoField(tag = 5)
    public final PickupGuideFunc pickupGuideFunc;

    @ProtoField(tag = 6)
    public final DriverBeyondPickupFunc driverBeyondPickupFunc;

    public PickupHint(String pickupPointPoiID, PickupPointHint pickupPointHint, List<IntersectionsHint> intersectionsHints, PickupNearbyHint pickupNearbyHint, PickupGuideFunc pickupGuideFunc, DriverBeyondPickupFunc driverBeyondPickupFunc) {
        this.pickupPointPoiID = pickupPointPoiID;
        this.pickupPointHint = pickupPointHint;
        // The list is the only argument routed through immutableCopyOf; the nested messages are
        // stored as given.
        this.intersectionsHints = immutableCopyOf(intersectionsHints);
        this.pickupNearbyHint = pickupNearbyHint;
        this.pickupGuideFunc = pickupGuideFunc;
        this.driverBeyondPickupFunc = driverBeyondPickupFunc;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PickupHint)) {
            return false;
        }
        PickupHint other = (PickupHint) obj;
        // Compares left to right and stops at the first field that differs.
        return equals(pickupPointPoiID, other.pickupPointPoiID) && equals(pickupPointHint, other.pickupPointHint) && equals(intersectionsHints, other.intersectionsHints) && equals(pickupNearbyHint, other.pickupNearbyHint) && equals(pickupGuideFunc, other.pickupGuideFunc) && equals(driverBeyondPickupFunc, other.driverBeyondPickupFunc);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running result by 37 before adding the next field's hash (0
            // for null). So the same hashes in a different field order give a different value.
            result = 0;
            result = result * 37 + (pickupPointPoiID != null ? pickupPointPoiID.hashCode() : 0);
            result = result * 37 + (pickupPointHint != null ? pickupPointHint.hashCode() : 0);
            result = result * 37 + (intersectionsHints != null ? intersectionsHints.hashCode() : 0);
            result = result * 37 + (pickupNearbyHint != null ? pickupNearbyHint.hashCode() : 0);
            result = result * 37 + (pickupGuideFunc != null ? pickupGuideFunc.hashCode() : 0);
            result = result * 37 + (driverBeyondPickupFunc != null ? driverBeyondPickupFunc.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
