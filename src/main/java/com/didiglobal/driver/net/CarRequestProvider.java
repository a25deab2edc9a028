/*
 * Maps the switch controller service onto the car status managers. Online and listen-mode state
 * are read from CarStatusManager2, while listeners, conditions and the stop, reset and putValue
 * transitions go to CarStatusManager. start sends a local broadcast instead.
 */
package com.didiglobal.driver.net;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;

@AutoRegister
public class CarRequestProvider implements SwitchControllerService {
    @Override
    public boolean isEnabled() {
        return CarStatusManager2.getInstance().isOnline();
    }

    @Override
    public boolean isActive() {
        return CarStatusManager2.getInstance().isListenMode();
    }

    @Override
    public void addStateListener(StateListener listener) {
        CarStatusManager.getInstance().addListener(listener);
    }

    @Override
    public void removeStateListener(StateListener listener) {
        CarStatusManager.getInstance().removeListener(listener);
    }

    @Override
    public void addCondition(Condition condition) {
        CarStatusManager.getInstance().addInterceptor(condition);
    }

    @Override
    public void start() {
        // sendBroadcastSync runs the matching registered receivers before returning, so their work
        // on this action is finished when start returns.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance())
                .sendBroadcastSync(new Intent("ACTION_START_CAR_REQUEST"));
    }

    @Override
    public void stop() {
        CarStatusManager.getInstance().endOff(0);
    }

    /**
     * reset uses the no-argument startOff, while putValue uses its three-argument form with 0
     * first.
     */
    @Override
    public void reset() {
        CarStatusManager.getInstance().startOff();
    }

    @Override
    public void putValue(String key, int value) {
        CarStatusManager.getInstance().startOff(0, key, value);
    }

}
