package com.didi.sdk.push;

/**
 * Gets each event passed to PushDispatcher.dispatch, on the thread that calls it.
 */
public interface PushListener {
    void onEvent(PushEvent event);
}
