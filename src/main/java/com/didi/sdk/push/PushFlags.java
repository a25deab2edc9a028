package com.didi.sdk.push;

/**
 * Switches of the push client: enabled tells the network engine that requests may go over the
 * push connection.
 */
public final class PushFlags {

    public static volatile boolean enabled = false;

    private PushFlags() {
    }
}
