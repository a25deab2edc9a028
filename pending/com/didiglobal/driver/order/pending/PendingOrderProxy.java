package com.didiglobal.driver.order.pending;

import com.didichuxing.foundation.registry.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.PendingOrderService;

/**
 * Delegates every call to the RunningOrderChecker singleton.
 */
@AutoRegister
public class PendingOrderProxy implements PendingOrderService {

    @Override
    public void checkPendingOrder(boolean notifyUi, boolean resetRetry, String scene) {
        RunningOrderChecker.getInstance().checkPendingOrder(notifyUi, resetRetry, scene);
    }

    /**
     * Nothing is scheduled while the downgrade toggle is on, so this call may do nothing.
     */
    @Override
    public void recordWithDuration(boolean notifyUi, boolean resetRetry, String scene, long delay) {
        RunningOrderChecker.getInstance().checkPendingOrderDelayed(notifyUi, resetRetry, scene, delay);
    }

}
