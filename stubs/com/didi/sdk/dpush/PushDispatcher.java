/*
 * Stand-in for the dispatcher of the maker's push dispatch library (not served). It keeps the
 * registered receivers; messages come from the push connection, and this build has no push
 * server, so none is ever handed to them.
 */
package com.didi.sdk.dpush;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PushDispatcher {

    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private final Set<DataReceiver> receivers = new CopyOnWriteArraySet<>();

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(DataReceiver receiver) {
        if (receiver != null) {
            receivers.add(receiver);
        }
    }

    public void unregister(DataReceiver receiver) {
        receivers.remove(receiver);
    }
}
