/*
 * Singleton that forwards each set-online-status response to the OnlineStatusListener from
 * ServiceFactory, which is looked up once at construction.
 */
package com.didiglobal.driver.biz.car.service;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public final class OnlineStatusProxy implements OnlineStatusListener {

    private final OnlineStatusListener delegate = ServiceFactory.getProvider(OnlineStatusListener.class).get();


    private OnlineStatusProxy() {
    }

    @Override
    public final void onResponse(NSetOnlineStatusResponse r) {
        // The response is passed through unchanged, null included; nothing happens when no
        // listener is registered.
        OnlineStatusListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onResponse(r);
        }
    }

    private static final class Holder {

        static final OnlineStatusProxy instance = new OnlineStatusProxy();
    }

    public static final OnlineStatusProxy getInstance() {
        return Holder.instance;
    }

}
