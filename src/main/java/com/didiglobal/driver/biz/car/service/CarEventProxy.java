/*
 * Singleton that forwards CarEventListener calls to whichever implementation ServiceFactory
 * provides. The delegate is looked up once, when the instance is built, and each call does nothing
 * if none was found.
 */
package com.didiglobal.driver.biz.car.service;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public final class CarEventProxy implements CarEventListener {

    /**
     * Resolved once per process, so a provider registered later is not picked up.
     */
    private final CarEventListener delegate = ServiceFactory.getProvider(CarEventListener.class).get();


    private CarEventProxy() {
    }

    @Override
    public final void onMessage(String message) {
        CarEventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onMessage(message);
        }
    }

    @Override
    public final void onOffIntervene(NSetOnlineStatusResponse.OffInterveneData data) {
        CarEventListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onOffIntervene(data);
        }
    }


    private static final class Holder {

        static final CarEventProxy instance = new CarEventProxy();
    }

    public static final CarEventProxy getInstance() {
        return Holder.instance;
    }
}
