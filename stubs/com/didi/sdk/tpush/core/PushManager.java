/*
 * Stand-in for the transport of the maker's push library (not served). This build has no push
 * server: the connection never comes up, so its listeners hear no change, and a request gets its
 * sequence id (written little-endian into the caller's 8 bytes) but goes nowhere.
 */
package com.didi.sdk.tpush.core;

import com.didi.sdk.tpush.ConnectionListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

public final class PushManager {

    public static final int STATE_NOT_CONNECTED = -1;

    private static final PushManager INSTANCE = new PushManager();

    private final Set<ConnectionListener> listeners = new CopyOnWriteArraySet<>();
    private final AtomicLong sequence = new AtomicLong();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /** Returns STATE_NOT_CONNECTED: there is no connection to send on. */
    public int sendRequest(int type, byte[] data, byte[] seqId) {
        long id = sequence.incrementAndGet();
        for (int i = 0; seqId != null && i < seqId.length && i < 8; i++) {
            seqId[i] = (byte) (id >>> (8 * i));
        }
        return STATE_NOT_CONNECTED;
    }
}
