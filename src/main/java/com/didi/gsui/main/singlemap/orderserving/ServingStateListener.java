/*
 * Callback for a change in serving state, carrying whether the panel should show.
 */
package com.didi.gsui.main.singlemap.orderserving;

public interface ServingStateListener {
    void onServingChanged(boolean isShowPanel);
}
