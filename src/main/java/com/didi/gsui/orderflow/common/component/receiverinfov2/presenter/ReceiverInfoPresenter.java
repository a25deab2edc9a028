/*
 * Keeps the current serving order, feeds its receiver's name, avatar and role to the view, and
 * hands the receiver's phone number to AppInfoUtil.callPhone on request. On restore it links
 * itself to the view, then fetches, stores and refreshes the order. An order-status-changed local
 * broadcast repeats the fetch and refresh. Both the refresh and callReceiver act only when an
 * order is held, its display status is 4 and a receiver exists.
 */
package com.didi.gsui.orderflow.common.component.receiverinfov2.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.common.component.receiverinfov2.view.ReceiverInfoView;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.order.model.NOrderInfo;

public class ReceiverInfoPresenter extends IPresenter<ReceiverInfoView> {

    /**
     * The last fetched serving order, shared by the restore path, the broadcast receiver and
     * callReceiver; it is null until restore, or when the fetch failed or returned none.
     */
    private NOrderInfo orderInfo;

    public ReceiverInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        DriverLogger.getInstance().i("----------->>>> PassengerInfoPresenter onCreatePage()");

        NOrderInfo serving = null;
        // A failing fetch is only printed, and serving stays null, so the restore goes on and the
        // view is left unfilled.
        try {
            serving = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must happen before any call-button click, since the view forwards clicks to this
        // presenter.
        view.setPresenter(this);

        // 保存订单并刷新收件人信息
        updateOrderInfo(serving);

        // 设置订单状态广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_order_status_changed");
        // Registered on the application-wide LocalBroadcastManager, so only broadcasts sent
        // in-process through that manager reach the receiver.
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(orderStatusReceiver, intentFilter);

    }

    /**
     * 更新订单信息
     *
     */
    private void updateOrderInfo(NOrderInfo orderInfo) {
        // A null order is stored too, which makes callReceiver do nothing, while the refresh
        // leaves the view showing its previous values.
        this.orderInfo = orderInfo;
        refreshReceiverInfo();
    }

    /**
     * 刷新界面数据
     */
    private void refreshReceiverInfo() {

        // Fields are pushed only when all three conditions hold, and nothing is cleared otherwise;
        // the view's setters also skip a blank name or avatar.
        if (orderInfo != null && orderInfo.getDisplayStatus() == 4 && orderInfo.receiver != null) {
            view.setNickName(orderInfo.receiver.name);
            view.setAvatar(orderInfo.receiver.head_img);
            view.setRoleName(orderInfo.receiver.receiver_role);
        }

    }

    @Override
    protected void onInit() {

        // 移除订单状态广播监听
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(orderStatusReceiver);
    }

    @Override
    protected void onResume2() {

    }

    public void callReceiver() {

        if (orderInfo != null && orderInfo.getDisplayStatus() == 4) {
            // 拨打手机电话
            if (orderInfo.receiver != null) {
                // The cast requires the presenter's context to be an Activity.
                AppInfoUtil.callPhone((Activity) context, orderInfo.receiver.phone);
            }
        }

    }

    private final BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = (intent == null) ? null : intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            switch (action) {
                case "action_order_status_changed": {
                    NOrderInfo serving = null;
                    // Unlike the restore path, a failing fetch returns here, so the previously
                    // stored order and the view contents stay as they were.
                    try {
                        serving = OrderServingClient.getCurrentServingOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    updateOrderInfo(serving);
                }
                break;
            }
        }
    };
}
