/*
 * Starts and stops the no-order tip and check-in hot tip managers together, always with the
 * no-order tip first.
 */
package com.didiglobal.driver.net;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.gsui.manager.CheckInHotManager;
import com.didiglobal.driver.gsui.manager.NoOrderTipManager;
import com.didiglobal.service_api.proxy.StartStopService;

@AutoRegister
public class FloatingManagerController implements StartStopService {
    @Override
    public void start() {
        NoOrderTipManager.getInstance().start();
        CheckInHotManager.getInstance().start();
    }

    @Override
    public void stop() {
        NoOrderTipManager.getInstance().stop();
        CheckInHotManager.getInstance().stop();
    }
}
