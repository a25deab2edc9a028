/*
 * Callbacks for a start event and for an active flag changing.
 */
package com.didi.map.sdk.sharetrack.a;

public interface ShareTrackStateListener {

    void onStart();

    void onActiveChanged(boolean active);
}
