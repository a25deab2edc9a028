/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): the engine's
 * receiver of IM pushes that the app's push channel delivers.
 */
package com.didi.beatles.im.access.core;

public interface IMNotifyLister {
    void onPushArrive(String message, int type);
}
