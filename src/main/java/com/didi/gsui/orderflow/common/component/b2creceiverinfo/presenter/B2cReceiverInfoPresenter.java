/*
 * Tracks the order currently being served and shows its receiver's name and photo on the view when
 * the order's display status is 4. onRestoreState fetches the order, attaches itself to the view,
 * refreshes, and then listens on the application's LocalBroadcastManager for
 * "action_order_status_changed", which fetches and refreshes again. callReceiver logs a tracking
 * event and dials the receiver's phone.
 */
package com.didi.gsui.orderflow.common.component.b2creceiverinfo.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.common.component.b2creceiverinfo.view.B2cReceiverInfoContract;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.core.support.util.TripTracker;
import com.didiglobal.driver.order.model.NOrderInfo;

public class B2cReceiverInfoPresenter extends IPresenter<B2cReceiverInfoContract> {
    /**
     * Most recently fetched order; it is null until a fetch returns an order, and refreshView and
     * callReceiver both return early on null.
     */
    private NOrderInfo orderInfo;

    public B2cReceiverInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(receiver);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        DriverLogger.getInstance().d("----------->>>> PassengerInfoPresenter onCreatePage()");
        NOrderInfo order = null;
        // If the fetch throws, the exception is printed and order stays null, so refreshView does
        // nothing.
        try {
            order = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The presenter must be set before any call click, because the view's click handler calls
        // into it.
        view.setPresenter(this);
        updateOrderInfo(order);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_status_changed");
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume2() {
    }

    private void updateOrderInfo(NOrderInfo orderInfo) {
        this.orderInfo = orderInfo;

        refreshView();
    }

    /**
     * Only an order with display status 4 and a non-null receiver touches the view. For any other
     * status the view keeps whatever it showed before.
     */
    private void refreshView() {
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.getDisplayStatus() == 4) {
            if (orderInfo.receiver != null) {
                view.setNickName(orderInfo.receiver.name);
                view.setPassengerPhoto(orderInfo.receiver.hideAvatar, orderInfo.receiver.head_img);
            }
        }

    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent == null ? null : intent.getAction();
            // A null intent or an empty action is ignored.
            if (TextUtils.isEmpty(s)) {
                return;
            }

            switch (s) {
                case "action_order_status_changed":
                    NOrderInfo order = null;
                    try {
                        order = OrderServingClient.getCurrentServingOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    updateOrderInfo(order);
                    break;
                default:
                    break;
            }
        }
    };

    public void callReceiver() {
        if (orderInfo == null) {
            return;
        }
        // The tracking event fires for any non-null order, before the status check, so clicks at
        // other statuses are tracked but dial nothing.
        TripTracker.trackDeliveryCardConnectClick(orderInfo.mOrderId);
        if (orderInfo.getDisplayStatus() == 4
                && orderInfo.receiver != null) {
            // The context given to the constructor must be an Activity for this cast to succeed.
            AppInfoUtil.callPhone((Activity) context, orderInfo.receiver.phone);
        }
    }
}
