/*
 * Forwards TraceRecorder calls to the RunningOrderChecker singleton: record runs the pending-order
 * check at once, and recordWithDuration passes the last argument on as the delay before the check
 * runs.
 */
package com.didiglobal.driver.order.pending;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.TraceRecorder;

@AutoRegister
public class PendingOrderProxy implements TraceRecorder {

    @Override
    public void record(boolean notifyUi, boolean resetRetry, String scene) {
        RunningOrderChecker.getInstance().checkPendingOrder(notifyUi, resetRetry, scene);
    }

    @Override
    public void recordWithDuration(boolean notifyUi, boolean resetRetry, String scene, long delay) {
        RunningOrderChecker.getInstance().checkPendingOrderDelayed(notifyUi, resetRetry, scene, delay);
    }

}
