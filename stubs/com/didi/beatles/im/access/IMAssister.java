/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): what the app
 * does for the engine; here, take the engine's push receiver for the app's push channel.
 */
package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

public abstract class IMAssister {
    public void createPushChannel(IMNotifyLister notifyLister) {
    }
}
