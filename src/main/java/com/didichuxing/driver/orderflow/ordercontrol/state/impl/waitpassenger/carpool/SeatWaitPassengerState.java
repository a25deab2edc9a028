/*
 * Seat-based carpool wait state that keeps the base timers and begin-charge flow, starting a
 * charge on the bottom click only while a current order exists. After the base success handling,
 * it also stores the response's route list through RoutePlanLoader.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.carpool;

import android.os.Bundle;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.driver.orderflow.common.net.model.NOrderBeginChargeResponse;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.BaseWaitPassengerState;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.util.CollectionUtils;

public class SeatWaitPassengerState extends BaseWaitPassengerState {
    @Override
    public void enter(Bundle data) {
        super.enter(data);
        DriverLogger.getInstance().logFile2("SeatWaitPassengerState enter");
    }

    @Override
    public void exit2() {
        super.exit2();
        DriverLogger.getInstance().logFile2("SeatWaitPassengerState exit");
    }

    @Override
    protected void performWait(Bundle data) {
        if (OrderManager.getInstance().getCurrentOrder() == null) {
            return;
        }
        startCharge();
    }

    @Override
    protected void handleBeginChargeSuccess(NOrderBeginChargeResponse response, String orderId) {
        // Order statuses are applied by the base method before the route list is replaced.
        super.handleBeginChargeSuccess(response, orderId);

        if (response != null) {
            // An empty or null route list is reported with code 4 but is still passed to
            // setRouteList.
            if (!CollectionUtils.isNotEmpty(response.routeList)) {
                AnalyticsEvents.trackRoutelistNull(4);
            }
            RoutePlanLoader.setRouteList(response.routeList);
        }
    }
}
