/*
 * Translates internal order and duty actions into two package-scoped broadcasts,
 * ORDER_STATE_ACTION and USER_STATE_ACTION. onReceive maps each known action to an order_state
 * code through a builder method, and sendBroadcast adds the user id as "phone" and delivers it
 * synchronously through LocalBroadcastManager. A static initializer registers one instance with
 * SwitchController, so duty changes also broadcast the user state. Unknown actions and builders
 * that return null send nothing.
 */
package com.didichuxing.driver.orderflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;

/**
 * 订单状态广播器
 */

public class StatusBroadcaster extends BroadcastReceiver implements SwitchControllerService.StateListener {

    static {
        // 注册司机出车/收车状态监听
        StatusBroadcaster broadcaster = new StatusBroadcaster();
        // Runs once when the class initializes; this registered instance is separate from any
        // receiver instance the system creates for onReceive.
        SwitchController.getInstance().addStateListener(broadcaster);
    }

    /**
     * Built from the package name when the class loads, so DriverApplication.getInstance() must be
     * available at that point.
     */
    public static final String USER_STATE_ACTION = DriverApplication.getInstance().getPackageName() + ".action.DRIVER_USER_STATE_CHANGED";
    public static final String ORDER_STATE_ACTION = DriverApplication.getInstance().getPackageName() + ".action.DRIVER_ORDER_STATE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Intent sendIntent = null;
        // Order state codes sent: 1 for an extra carpool grab, 5 for finish, -1 for error, 7 for
        // either cancel, and the received status for a change. An action with no case leaves
        // sendIntent null.
        switch (action) {
            case "action_start_off_success":
            case "action_car_status_off":
                sendIntent = buildUserStateIntent();
                break;
            case "action_order_grab_success":
                sendIntent = buildGrabSuccessIntent(intent);
                break;
            case "action_order_status_changed":
                sendIntent = buildStatusChangedIntent(intent);
                break;
            case "action_order_status_error":
                sendIntent = buildStatusErrorIntent(intent);
                break;
            case "action_order_cancel_by_passenger":
            case "action_order_canceled_by_driver":
                sendIntent = buildCancelIntent(intent);
                break;
            case "action_order_finish_success":
                sendIntent = buildOrderFinishIntent(intent);
                break;
        }

        sendBroadcast(sendIntent);
    }

    /**
     * Broadcasts only when the current order is carpool and its travel already holds more than one
     * order. Example: countOrders returns 1, so nothing is sent; it returns 2, so state 1 is sent
     * with the Intent's order id.
     */
    private Intent buildGrabSuccessIntent(Intent intent){
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && order.isCarPool()) {
            if (OrderManager.getInstance().countOrders(order.mTravelId) <= 1) {
                return null;
            }
            Intent sendIntent = new Intent(ORDER_STATE_ACTION);
            sendIntent.putExtra("order_id", intent.getStringExtra("params_oid"));
            sendIntent.putExtra("order_state", 1);
            return sendIntent;
        }
        return null;
    }

    private Intent buildOrderFinishIntent(Intent intent) {
        Intent sendIntent = new Intent(ORDER_STATE_ACTION);
        sendIntent.putExtra("order_id", intent.getStringExtra("params_oid"));
        sendIntent.putExtra("order_state", 5);
        return sendIntent;
    }

    /**
     * Needs the status bundle and a non-empty order id. A missing status defaults to -1, the same
     * code the error builder sends.
     */
    private Intent buildStatusChangedIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("parameter_status_changed_bundle");
        if (bundle == null) {
            return null;
        }

        String orderId = bundle.getString("parameter_order_change_oid", null);
        int status = bundle.getInt("parameter_order_change_status", -1);
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        Intent sendIntent = new Intent(ORDER_STATE_ACTION);
        sendIntent.putExtra("order_id", orderId);
        sendIntent.putExtra("order_state", status);
        return sendIntent;
    }

    private Intent buildStatusErrorIntent(Intent intent) {
        Intent sendIntent = new Intent(ORDER_STATE_ACTION);
        sendIntent.putExtra("order_id", intent.getStringExtra("params_oid"));
        sendIntent.putExtra("order_state", -1);
        return sendIntent;
    }

    private Intent buildCancelIntent(Intent intent) {
        Intent sendIntent = new Intent(ORDER_STATE_ACTION);
        sendIntent.putExtra("order_id", intent.getStringExtra("params_oid"));
        sendIntent.putExtra("order_state", 7);
        return sendIntent;
    }

    /*
     * 司机上下班状态通知
     *
     * user_state 0: 收车 1: 出车
     */
    private Intent buildUserStateIntent() {
        // Reads SwitchController's current state instead of any passed-in value, so every caller
        // sends the same up-to-date flag.
        Intent intent = new Intent(USER_STATE_ACTION);
        intent.putExtra("user_state", SwitchController.getInstance().isEnabled() ? 1 : 0);
        return intent;
    }

    /**
     * 状态变更广播
     */
    private void sendBroadcast(Intent intent) {
        // Null means nothing to send. sendBroadcastSync delivers to the registered receivers
        // before it returns.
        if (intent == null) {
            return;
        }

        intent.putExtra("phone", SessionInfo.getInstance().getUserId());
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcastSync(intent);
    }

    @Override
    public void onEnabledChanged(boolean onDuty) {
        sendBroadcast(buildUserStateIntent());
    }

    @Override
    public void onActiveChanged(boolean onReceiveOrder) {
        sendBroadcast(buildUserStateIntent());

    }
}
