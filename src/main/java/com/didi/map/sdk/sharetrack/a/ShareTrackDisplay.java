/*
 * Extends ShareTrackView with a route display that takes a LocationFix, and with setters for a
 * matched point, order id, auto-follow and zoom range.
 */
package com.didi.map.sdk.sharetrack.a;

import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.MatchedPoint;

public interface ShareTrackDisplay extends ShareTrackView {

    void setTrackSession(MatchedPoint locationFix);

    void showRoute(LocationFix locationFix, boolean isForceShowAll);

    void setOrderId(Long orderId);

    void setAutoFollow(boolean isAutoFollow);

    void setZoomRange(int padding, int zoom);
}
