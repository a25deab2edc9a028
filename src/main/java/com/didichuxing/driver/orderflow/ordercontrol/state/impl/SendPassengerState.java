/*
 * Serving state of type 4. Entering it logs and reports the current order's serving state. The
 * bottom button does not advance the flow; it only records an analytics event with the order id.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl;

import android.os.Bundle;

import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class SendPassengerState extends BaseOrderState {

    @Override
    public int getStateType() {
        return 4;
    }

    @Override
    public void handleBottomClick(Bundle extras) {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        Map<String, Object> map = new HashMap<>();
        // A missing current order is tracked with an empty oid rather than skipped.
        map.put("oid", order == null ? "" : order.mOrderId);
        OmegaSDKAdapter.trackEvent("driver_crash_bottom_click", map);
        DriverLogger.getInstance().logFile2("SendPassengerState handleBottomClick");
    }


    @Override
    public void setServingController(ServingController servingController) {
        super.setServingController(servingController);
    }

    @Override
    public void enter(Bundle extras) {
        DriverLogger.getInstance().logFile2("SendPassengerState enter");
        super.enter(extras);
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // The serving report is sent only when a current order exists.
        if(order != null)
            AnalysisManager.getInstance().reportServingState(order.mOrderId, order.mTravelId, String.valueOf(order.mStatus),
                    String.valueOf(order.mIsIgnoreEndCharge), order.strive_car_level, String.valueOf(order.mIsOfflinePay));
    }

    @Override
    public void exit2() {
        DriverLogger.getInstance().logFile2("SendPassengerState exit");
        super.exit2();
    }
}
