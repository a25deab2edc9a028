/*
 * Stand-in for the maker's push SDK (not served): holds the providers and the listener the app
 * sets, and hands the listener what the channel delivers. There is no push server here, so nothing
 * arrives unless deliver is called.
 */
package com.didi.sdk.push.api;

import java.util.Map;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushConfigProvider configProvider;
    private ImInfoProvider imInfoProvider;
    private PushListener listener;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setProviders(PushConfigProvider configProvider, ImInfoProvider imInfoProvider) {
        this.configProvider = configProvider;
        this.imInfoProvider = imInfoProvider;
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    public PushConfigProvider getConfigProvider() {
        return configProvider;
    }

    public ImInfoProvider getImInfoProvider() {
        return imInfoProvider;
    }

    /** A message from the channel: to the listener, if one is set. */
    public void deliver(String message) {
        if (listener != null) {
            listener.onReceive(message);
        }
    }

    public void deliverNotification(String title, String content, Map<String, String> data) {
        if (listener != null) {
            listener.onNotification(title, content, data);
        }
    }
}
