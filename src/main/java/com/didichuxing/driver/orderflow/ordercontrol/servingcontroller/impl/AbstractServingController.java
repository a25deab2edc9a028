/*
 * Base for serving controllers that also serves as the ServingContext handed to its own
 * StateManager, so states reach the activity through it. The constructor calls onInit. exitServing
 * exits the current state, cancels the state alarm, runs onCleanup and then reports the order as
 * ended, in that order. startServing and goNextState only log here; subclasses supply the actual
 * transitions.
 */
package com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.orderflow.common.ServingAssistantReceiver;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.ordercontrol.listener.StateManager;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingContext;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;
import com.didichuxing.driver.orderflow.ordercontrol.state.OrderState;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.service_api.proxy.ActivityLauncherProxy;

/**
 * 基础的Controller实现
 */

public abstract class AbstractServingController implements ServingController, ServingContext {
    /**
     * Taken from the runtime subclass, so log lines carry the concrete controller name.
     */
    final String tag = getClass().getSimpleName();
    protected final FragmentActivity activity;
    protected final StateManager stateManager;

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * onInit runs inside this constructor after stateManager is set. Fields assigned in a subclass
     * constructor or field initializer are not yet set when it runs.
     */
    public AbstractServingController(FragmentActivity activity) {
        this.activity = activity;
        stateManager = new StateManager(this);
        onInit();
    }

    public void switchMode(boolean isBg) {
        ActivityLauncherProxy.getInstance().launch(activity, isBg, true);
    }

    @Override
    public void startServing(Intent intent) {
        DriverLogger.getInstance().d3(tag, " startServing");
    }

    @Override
    public void exitServing() {
        DriverLogger.getInstance().d3(tag, " exitServing");
        OrderState currentState = stateManager.getCurrentState();
        // Exiting before any state was entered is allowed, and the remaining cleanup still runs.
        if (null != currentState) {
            currentState.exit2();
        }
        ServingAssistantReceiver.cancelOrderStateAlarm();
        onCleanup();
        OrderStatusHelper.onOrderEnded();
    };

    @Override
    public void goNextState(Object nextState) {
        // Requires a current state, because the result of getCurrentState is dereferenced
        // directly.
        DriverLogger.getInstance().d3(tag, "currentState = "+ stateManager.getCurrentState().getClass().getSimpleName() + " will goNextState");
    }

    protected abstract void onInit();

    protected abstract void onPrepare();

    protected abstract void onCleanup();

    /**
     * With no current order the bundle is empty, so readers find no oid or status keys. Otherwise
     * it carries the order id and status.
     */
    Bundle buildOrderBundle() {
        Bundle out = new Bundle();
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();

        if (orderInfo == null) {
            return out;
        }

        out.putString("parameter_order_change_oid", orderInfo.mOrderId);
        out.putInt("parameter_order_change_status", orderInfo.mStatus);

        return out;
    }
}
