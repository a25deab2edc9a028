/*
 * Abstract NavDelegate subclass whose four methods return fixed defaults (0, false, false, null)
 * until a subclass overrides them.
 */
package com.didichuxing.map.maprouter.sdk.business.state;

import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointList;

public abstract class OrderState extends NavDelegate {

    public int getMode() {
        return 0;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    /**
     * Returns null unless overridden.
     */
    public PointList getRouteInfo() {
        return null;
    }
}
