/*
 * Holds one process-wide navigation status, starting at LIGHT_NAV, and notifies registered
 * callbacks only on a real change.
 */
package com.didichuxing.map.maprouter.sdk.navi;

import java.util.concurrent.CopyOnWriteArrayList;

/** Which navigation shows now, the light card or a full in-app one, and who hears of a change. */
public class NavStatusManager {
    public enum NavStatus {
        LIGHT_NAV, INNER_GOOGLE, INNER_HAWAII
    }

    public interface Callback {
        void onNavStatusChanged(NavStatus status);
    }

    private static final NavStatusManager INSTANCE = new NavStatusManager();
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile NavStatus navStatus = NavStatus.LIGHT_NAV;

    public static NavStatusManager getInstance() {
        return INSTANCE;
    }

    public NavStatus getNavStatus() {
        return navStatus;
    }

    public void setNavStatus(NavStatus status) {
        // Null and repeats are ignored. Setting INNER_GOOGLE twice notifies once, and setting
        // LIGHT_NAV first notifies nobody.
        if (status == null || status == navStatus) {
            return;
        }
        // Written before notifying, so a callback calling getNavStatus sees the new value.
        navStatus = status;
        // Iteration runs over a snapshot, so a callback may add or remove callbacks here without
        // an exception. The change applies from the next notification.
        for (Callback callback : callbacks) {
            callback.onNavStatusChanged(status);
        }
    }

    public void addCallback(Callback callback) {
        if (callback != null) {
            // addIfAbsent keeps each callback at most once, so it hears each change once.
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
