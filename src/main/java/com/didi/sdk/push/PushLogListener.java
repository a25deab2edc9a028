package com.didi.sdk.push;

/**
 * Writes each push connection event and each pushed message to the push log.
 */
public class PushLogListener implements PushListener<Object> {

    private static final String TAG = "PushLogListener";

    @Override
    public void onEvent(PushEvent event) {
        PushLogger.log(TAG, "event " + event.getType());
    }

    @Override
    public void onMessage(Object message) {
        PushLogger.log(TAG, "message " + message);
    }
}
