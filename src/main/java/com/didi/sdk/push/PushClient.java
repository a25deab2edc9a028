package com.didi.sdk.push;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push client: listeners are registered by the key of the messages they want, and requests go
 * out only while a connection is up. This build has no push server, so the client stays
 * disconnected, no message arrives, and a request is refused with STATE_NOT_CONNECTED.
 */
public final class PushClient {

    public static final int STATE_NOT_CONNECTED = -1;

    private static final PushClient INSTANCE = new PushClient();

    private final Map<Long, List<PushListener>> listeners = new HashMap<>();
    private volatile boolean connected;
    private volatile String connectedIp;
    private volatile int connectedPort;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getConnectedIp() {
        return connectedIp;
    }

    public int getConnectedPort() {
        return connectedPort;
    }

    /** 0 no address, 1 IPv4 only, 2 IPv6 only, 3 both, from the device's up, non-loopback interfaces. */
    public int detectLocalIPStack() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    v4 |= address instanceof Inet4Address;
                    v6 |= address instanceof Inet6Address && !address.isLinkLocalAddress();
                }
            }
        } catch (SocketException | NullPointerException e) {
            return 0;
        }
        return (v4 ? 1 : 0) | (v6 ? 2 : 0);
    }

    public int sendRequest(PushRequest request) {
        return connected ? 0 : STATE_NOT_CONNECTED;
    }

    public void registerListener(PushKey key, PushListener listener) {
        synchronized (listeners) {
            List<PushListener> list = listeners.get(key.getKey());
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key.getKey(), list);
            }
            list.add(listener);
        }
    }
}
