package com.didi.sdk.push;

/**
 * Gets each event passed to PushDispatcher.dispatch, on the thread that calls it.
 */
public interface PushListener<T> {
    default void onEvent(PushEvent event) {
    }

    /**
     * Gets each message that PushClient receives under the key this listener was registered for.
     */
    default void onMessage(T message) {
    }
}
