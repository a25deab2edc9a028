/*
 * Callback contract for navigation lifecycle events, status codes, and bubble, night-mode and
 * visibility toggles.
 */
package com.didi.map.sdk.sharetrack.external.listener;

public interface NavListener {
    void onBegin();

    void onBubbleChange(boolean enable);

    void onEnd();

    void onNightModeChange(boolean enable);

    void onReset();

    void onStatus(int status);

    void onVisibilityChange(boolean visible);
}
