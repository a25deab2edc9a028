/*
 * Shared base for order states. It logs entry and exit, holds the ServingController, and gives
 * subclasses helpers to advance the flow, write order status and report loading or failure.
 * processNext goes through claimProcessing, so each state instance asks the controller for its
 * next state at most once. Network failures are handled after a delay by hiding the loading view
 * and sending a local broadcast.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;
import com.didichuxing.driver.orderflow.ordercontrol.state.OrderState;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RateLimitHelper;
import com.garvidor.didi.util.ToastUtils;

public abstract class BaseOrderState implements OrderState {

    /**
     * The simple class name of the concrete state, used as the debug log tag.
     */
    protected final String stateName;

    protected ServingController servingController;

    public BaseOrderState() {
        stateName = getClass().getSimpleName();
    }

    /**
     * Set by the first claimProcessing call and never cleared, so an instance advances only once.
     */
    private boolean processed;

    @Override
    public void setServingController(ServingController servingController) {
        this.servingController = servingController;
    }

    @Override
    public void enter(Bundle extras) {
        DriverLogger.getInstance().debug(stateName, " enter");
    }

    @Override
    public void exit2() {
        DriverLogger.getInstance().debug(stateName, " exit");
    }

    /**
     * Later calls, from any trigger, return without effect. With a null controller the first call
     * still uses up the claim but moves nothing.
     */
    public void processNext(Bundle bundle, String type) {
        if (claimProcessing()) return;
        DriverLogger.getInstance().debug(stateName, type + " processNext");
        DriverLogger.getInstance().logFile2(type + " processNext");
        if(servingController != null) {
            servingController.next(bundle);
        }
    }

    /**
     * Returns true when the claim was already taken. Only the first caller gets false and owns the
     * transition.
     */
    protected boolean claimProcessing() {
        if (processed) return true;
        processed = true;
        return false;
    }

    /**
     * A missing order counts as not reached. Otherwise, any status at or past the given value
     * counts as reached.
     */
    protected boolean isOrderStatusReached(String oid, int status) {
        NOrderInfo order = OrderManager.getInstance().getOrder(oid);
        return order != null && order.mStatus >= status;
    }

    /**
     * Returns true when the caller should stop: either the status was already reached, or it was
     * just written for an oid that differs from serverOid. It returns false only after writing the
     * status for the order whose id equals serverOid.
     */
    protected boolean updateOrderStatus(String oid, String serverOid, int status) {
        if (isOrderStatusReached(oid, status)) {
            return true;
        }

        OrderManager.getInstance().setOrderStatus(oid, status);

        ServingOrderTracker.getInstance().reportUpdateServingOrder(4, oid, status);

        return !oid.equals(serverOid);
    }

    /**
     * Reads the controller's context, so setServingController must have run first.
     */
    protected void showProgress() {
        OrderStatusHelper.showLoading(servingController.getContext());
    }

    /**
     * Hides the loading view first, then sends the local action_order_state_loading broadcast.
     */
    protected void broadcastLoading() {
        OrderStatusHelper.hideLoading();
        Intent intent = new Intent();
        intent.setAction("action_order_state_loading");

        LocalBroadcastManager.getInstance(DriverApplication.getInstance())
                .sendBroadcast(intent);
    }

    /**
     * The check runs after AppInfoUtil.getDelaySeconds(6, 3) seconds, converted to milliseconds. A
     * non-rate-limit error hides loading and broadcasts action_order_state_request_failed. A
     * rate-limit error goes through broadcastLoading and shows the server's message as a toast.
     */
    protected void handleNetworkFailure(final NBaseResponse response) {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RateLimitHelper.isNotLimitError(response)) {
                    OrderStatusHelper.hideLoading();
                    Intent intent = new Intent();
                    intent.setAction("action_order_state_request_failed");
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                } else {
                    broadcastLoading();
                    ToastUtils.showInfo(response.getErrmsg());
                }
            }
        }, AppInfoUtil.getDelaySeconds(6, 3) * 1000L);
    }
}
