/*
 * Clears the track N content table through the application-wide TrackNTable singleton.
 */
package com.didichuxing.driver.track;

import com.didichuxing.driver.sdk.DriverApplication;

public final class TrackNCleaner {

    public static void clearTrackN() {
        TrackNTable.getInstance(DriverApplication.getInstance())
                .clear();
    }
}
