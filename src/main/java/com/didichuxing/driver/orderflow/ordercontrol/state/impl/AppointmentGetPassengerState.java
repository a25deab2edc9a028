/*
 * Waits, for a booked order, until 24 hours before its start time, then moves the flow to its next
 * state. enter reads the current order, computes the delay and posts timeoutTask through
 * ThreadUtil. When the task runs, it records an analytics event and calls processNext, which asks
 * the ServingController for the next state at most once per instance. exit2 removes the pending
 * task, so a state that was left early does not advance the flow later.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl;

import android.os.Bundle;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

/**
 * 24小时内点接单处理逻辑
 */
public class AppointmentGetPassengerState extends BaseOrderState {

    /**
     * Fires once at the 24-hour mark. The "AppointmentGetPassengerState" string is only used as a
     * log label inside processNext.
     */
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            AnalyticsEvents.trackCustomEvent("operate_before_24");
            processNext(null, "AppointmentGetPassengerState");
        }
    };

    @Override
    public void setServingController(ServingController servingController) {
        super.setServingController(servingController);
    }

    @Override
    public int getStateType() {
        return 1024;
    }

    @Override
    public void enter(Bundle extras) {

        DriverLogger.getInstance().logFile2("AppointmentGetPassengerState enter");

        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order nothing is scheduled, and super.enter is skipped as well.
        if (order == null) {
            return;
        }

        super.enter(extras);

        long now = TimeUtils.getCurrentTimeSeconds() + SessionStatsWrapper.getInstance().getDuration();
        // Example: start 200000 s and now 100000 s give 200000 - 100000 - 86400 = 13600 s. A start
        // less than a day away gives a negative value, which is clamped to 0 so the task runs at
        // once.
        long interval = order.mStartTime - now - 24 * 3600; // 距离开始出发前24小时的时间，单位 s
        interval = interval < 0 ? 0 : interval;

        // Seconds are converted to milliseconds for postDelayed.
        scheduleTimeout(interval * 1000);
    }

    @Override
    public void exit2() {
        super.exit2();
        ThreadUtil.remove(timeoutTask);
        DriverLogger.getInstance().logFile2("AppointmentGetPassengerState exit");
    }

    @Override
    public void handleBottomClick(Bundle extras) {
    }

    private void scheduleTimeout(long interval) {
        ThreadUtil.postDelayed(timeoutTask, interval);
    }
}
