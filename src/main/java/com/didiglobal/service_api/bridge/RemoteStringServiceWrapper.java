/*
 * Singleton that forwards string requests to the implementation ServiceFactory supplied on first
 * use.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;
import com.garvidor.didi.tnet.ResponseListener;

public final class RemoteStringServiceWrapper implements RemoteStringService {

    private final RemoteStringService delegate;

    private RemoteStringServiceWrapper() {
        delegate = ServiceFactory.load(RemoteStringService.class).get();
    }

    public static final RemoteStringServiceWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void request(ResponseListener<String> listener) {
        RemoteStringService delegate = this.delegate;
        if (delegate != null) {
            // This is skipped when no implementation exists. In that case the listener receives no
            // callback at all, neither success nor failure.
            delegate.request(listener);
        }
    }

    private static final class InstanceHolder {
        static final RemoteStringServiceWrapper INSTANCE = new RemoteStringServiceWrapper();
    }
}
