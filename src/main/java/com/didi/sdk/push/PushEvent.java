package com.didi.sdk.push;

/**
 * A change of the push connection's state: negative types are failures, the others states such
 * as connected (0).
 */
public final class PushEvent {

    private final int type;

    public PushEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
