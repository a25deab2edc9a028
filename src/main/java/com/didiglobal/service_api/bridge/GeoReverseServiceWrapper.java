/*
 * Singleton that forwards reverse-geocode requests to the implementation loaded once from
 * ServiceFactory.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.service_api.model.NGeoReverseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public final class GeoReverseServiceWrapper implements GeoReverseService {

    private final GeoReverseService delegate;

    private GeoReverseServiceWrapper() {
        delegate = ServiceFactory.load(GeoReverseService.class).get();
    }

    public static final GeoReverseServiceWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void reverseGeocode(ResponseListener<NGeoReverseResponse> listener) {
        GeoReverseService delegate = this.delegate;
        if (delegate != null) {
            // With no implementation the listener is never invoked, with neither a result nor an
            // error. Callers waiting on it therefore get no callback at all.
            delegate.reverseGeocode(listener);
        }
    }

    private static final class InstanceHolder {
        static final GeoReverseServiceWrapper INSTANCE = new GeoReverseServiceWrapper();
    }
}
