/*
 * Default wait-passenger state that, after the base setup and timers, records an analytics event
 * with the current order's details on entry. Its bottom click tracks the click and starts a charge
 * through the base begin-charge flow.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger;

import android.os.Bundle;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;

public class NormalWaitPassengerState extends BaseWaitPassengerState {
    @Override
    public void enter(Bundle data) {
        super.enter(data);
        // Read again after super.enter, so the entry event is skipped when no current order
        // exists.
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            AnalysisManager.getInstance().trackWaitPassengerEnter(order.mOrderId, order.mTravelId, String.valueOf(order.mStatus),
                    String.valueOf(order.mIsIgnoreEndCharge), order.strive_car_level, String.valueOf(order.mIsOfflinePay));
        }

        DriverLogger.getInstance().logFile2("NormalWaitPassengerState enter");
    }

    @Override
    public void exit2() {
        super.exit2();
        DriverLogger.getInstance().logFile2("NormalWaitPassengerState exit");
    }

    @Override
    protected void performWait(Bundle data) {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            AnalyticsEvents.trackWfpaApupaClick(order.mOrderId);
        }

        // Goes through the base beginCharge with chargeType 1, which shows progress and sends the
        // request.
        startCharge();
    }
}
