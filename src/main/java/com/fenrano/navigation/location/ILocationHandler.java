package com.fenrano.navigation.location;

import com.fenrano.navigation.base.location.INaviLocation;

/**
 * Takes the fixes and the signal status that a location runner hands on.
 */
public interface ILocationHandler {
    void handleLocation(INaviLocation location);

    /** weak is true while the GPS signal is weak; type says why (1 lost, 2 back, 3 stale). */
    void handleLocationStatus(boolean weak, int type);
}
