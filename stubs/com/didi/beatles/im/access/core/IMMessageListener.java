/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): hears the
 * messages of the IM sessions.
 */
package com.didi.beatles.im.access.core;

public interface IMMessageListener {
    void onMessageArrive(String message);
}
