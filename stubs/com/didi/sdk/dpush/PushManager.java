/*
 * Stand-in for the front of the maker's push dispatch library (not served): a receiver registered
 * here goes to the dispatcher.
 */
package com.didi.sdk.dpush;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerReceiver(DataReceiver receiver) {
        PushDispatcher.getInstance().register(receiver);
    }

    public void unregisterReceiver(DataReceiver receiver) {
        PushDispatcher.getInstance().unregister(receiver);
    }
}
