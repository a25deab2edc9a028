/*
 * Pairs a flag and a number in a Wire message whose fields are final and set by a public
 * constructor. It compares field by field and caches its hash in the base's hashCode field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Whether to show the street view of the pickup, and on which side of the road the pickup is. */
public final class PickupGuideFunc extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean ShowStreetScape;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer PosToRoute;

    public PickupGuideFunc(Boolean ShowStreetScape, Integer PosToRoute) {
        this.ShowStreetScape = ShowStreetScape;
        this.PosToRoute = PosToRoute;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PickupGuideFunc)) {
            return false;
        }
        PickupGuideFunc other = (PickupGuideFunc) obj;
        // Fields go through Message's two-argument equals helper rather than a direct call, since
        // either field may be null.
        return equals(ShowStreetScape, other.ShowStreetScape) && equals(PosToRoute, other.PosToRoute);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: ShowStreetScape true (Boolean hash 1231) and PosToRoute 2 give (0 * 37 +
            // 1231) * 37 + 2 = 45549. The value is then stored, so later calls skip the
            // arithmetic.
            result = 0;
            result = result * 37 + (ShowStreetScape != null ? ShowStreetScape.hashCode() : 0);
            result = result * 37 + (PosToRoute != null ? PosToRoute.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
