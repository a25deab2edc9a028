/*
 * Singleton that forwards CarUiListener calls to the implementation ServiceFactory provides,
 * resolved once when the instance is built. If no provider exists, onAttach and onIntervene do
 * nothing, so callers get no signal that the UI was not shown.
 */
package com.didiglobal.driver.biz.car.service;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public final class CarUiProxy implements CarUiListener {

    private final CarUiListener delegate = ServiceFactory.getProvider(CarUiListener.class).get();

    private CarUiProxy() {
    }

    @Override
    public final void onAttach(Context context) {
        CarUiListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onAttach(context);
        }
    }

    @Override
    public final void onIntervene(NSetOnlineStatusResponse.SafetyGodData data, Activity activity) {
        CarUiListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onIntervene(data, activity);
        }
    }


    /**
     * The holder idiom creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static final class Holder {

        static final CarUiProxy instance = new CarUiProxy();
    }

    public static final CarUiProxy getInstance() {
        return Holder.instance;
    }

}
