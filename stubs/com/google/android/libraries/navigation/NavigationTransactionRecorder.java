/*
 * Stand-in for the Google Navigation SDK's trip recorder, which no registry serves: tells Google
 * where a paid trip's pickup and dropoff were.
 */
package com.google.android.libraries.navigation;

import java.util.List;

public interface NavigationTransactionRecorder {
    void pickup(Waypoint waypoint, List<String> transactionIds);

    void dropoff(Waypoint waypoint, List<String> transactionIds);
}
