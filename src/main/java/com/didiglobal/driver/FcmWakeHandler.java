package com.didiglobal.driver;

import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.service_api.bridge.Dispatcher;

/**
 * The Dispatcher that FcmPushManager hands each FCM message to: a message that reaches an online
 * driver wakes the screen, so what it announces is seen; an offline driver is left alone.
 */
public class FcmWakeHandler implements Dispatcher {

    @Override
    public void dispatch(String domain) {
        if (CarStatusManager2.getInstance().isOnline()) {
            WakeLockManager.getInstance().wakeUp();
        }
    }
}
