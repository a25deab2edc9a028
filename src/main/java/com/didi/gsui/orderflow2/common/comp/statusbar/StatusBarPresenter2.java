/*
 * Drives the order-flow status bar from two sources. Local broadcasts are each mapped to a scene
 * type code and passed to a lazily created StatusBarPresenter through fetchScene. EventBus events
 * update the fold state, message box, handle, ETA text, navigation and bargain wait bar directly
 * on the view. onRestoreState registers both the broadcast receiver and the EventBus subscription,
 * and onInit removes them, also hiding route text and cancelling the scene handler. orderStatus,
 * refreshed on status-change broadcasts, controls how ETA text is shown; tripCardFolded, set from
 * ToggleBox events, selects the analytics event names.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.visibility.ViewHiddenListener;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.NavStatusChangeEvent;
import com.didi.gsui.orderflow2.common.OrderStatusHelper;
import com.didi.gsui.orderflow2.holder.ConfirmBox;
import com.didi.gsui.orderflow2.holder.LabelPair;
import com.didi.gsui.orderflow2.holder.NavArrivalMsgAction;
import com.didi.gsui.orderflow2.holder.StateHolder;
import com.didi.gsui.orderflow2.holder.SwitchBox;
import com.didi.gsui.orderflow2.holder.ToggleBox;
import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.core.support.util.TripTracker;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StatusBarPresenter2 extends IPresenter<IStatusBarView> implements ViewHiddenListener {
    /**
     * Stays 0 until the first status-change broadcast; a value of 2 hides the pull button and
     * switches ETA text to the form without a previous part.
     */
    private int orderStatus;
    /**
     * Maps each registered action to a type code, defaulting to 1. For example, action_driver_late
     * gives 2, and action_end_charge_success first speaks the response text and then gives 6.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or blank action is dropped before any scene lookup.
            String action = intent == null ? null : intent.getAction();
            if (TextUtil.isBlank(action)) {
                return;
            }

            int type = 1;
            switch (action) {
                case "action_driver_late":
                    type = 2;
                    break;
                case "action_carpool_select_all_passenger":
                    type = 11;
                    break;
                case "action_arrival_destination_before_200":
                    type = 5;
                    break;
                case "action_end_charge_success":
                    handleEndCharge(intent);
                    type = 6;
                    break;
                case "action_arrival_start_position_before_200":
                    type = 8;
                    break;
                case "action_route_plan_to_get_msgbox":
                    type = 7;
                    break;
                case "action_order_modify_by_passenger":
                    intent.getIntExtra("params_icon_resource_id", 0);
                    type = 1;
                    break;
                case "action_order_status_changed":
                    // The status refresh runs before fetchScene, so the view already reflects the
                    // new status when the scene is fetched.
                    refreshOrderStatus();
                    type = 1;
                    break;
                default:
                    break;
            }
            // Created on the first broadcast with the current view and this presenter, then
            // reused; onInit cancels it only if it exists.
            if (null == statusHandler) {
                statusHandler = new StatusBarPresenter(view, StatusBarPresenter2.this);
            }
            statusHandler.fetchScene(type);
            DriverLogger.getInstance().logFile("action = " + intent.getAction() + ", type = " + type);
        }
    };
    private StatusBarPresenter statusHandler;
    /**
     * Mirrors the last ToggleBox value; both click tracking and toggle tracking read it.
     */
    private boolean tripCardFolded = false;

    public StatusBarPresenter2(Context context) {
        super(context);
    }


    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        // Paired with the unregister calls in onInit. Registering the same subscriber twice on
        // EventBus without unregistering in between throws.
        registerActionReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        unregisterActionReceiver();
        view.hideRouteMsg();
        if (null != statusHandler) {
            statusHandler.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    //刷新订单状态
    private void refreshOrderStatus() {
        // Hidden before the try, so the message box stays hidden even when reading the order
        // fails.
        view.setMsgBoxVisible(false);
        try {
            // Any failure reading the order is printed and skips every view update in the try, but
            // not the broadcast flag below.
            NOrderInfo orderInfo = OrderServingClient.getCurrentServingOrder();
            orderStatus = orderInfo.mStatus;
            // Status 2 hides the pull button and clears the ETA text, while any other status shows
            // both info sections. Only status 1 shows the arriving state; other statuses hide
            // route text. Example: status 1 makes the pull button visible, shows compact and
            // expanded info, then shows the arriving status.
            view.setPullBtnVisible(orderInfo.mStatus != 2);
            if (orderInfo.mStatus != 2) {
                view.showCompactInfo();
                view.showExpandedInfo();
            } else {
                view.setEdaEtaMsg(false, "", "");
            }
            if (orderInfo.mStatus == 1) {
                view.showArrivingStatus();
            } else {
                view.hideRouteMsg();
            }
            view.setStatusType(orderStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the try succeeded; the broadcast indicator is visible only when a
        // serial order id is non-blank.
        view.setBroadcastVisible(!TextUtil.isBlank(BroadOrderConfig.getInstance().getSerialOrderId()));
    }

    //处理结束计费成功的语音播报
    private void handleEndCharge(Intent intent) {
        String endChargeResponse = intent.getStringExtra("params_end_charge_response");
        // A blank or missing response produces no speech.
        if (!TextUtil.isBlank(endChargeResponse)) {
            TtsManager.speakWithPriority(endChargeResponse, Priority.PUSH_MSG);
        }
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_driver_late");
        filter.addAction("action_carpool_select_all_passenger");
        filter.addAction("action_arrival_destination_before_200");
        filter.addAction("action_end_charge_success");
        filter.addAction("action_arrival_start_position_before_200");
        filter.addAction("action_route_plan_to_get_msgbox");
        filter.addAction("action_order_modify_by_passenger");
        filter.addAction("action_order_status_changed");
        // Registered through the application context's LocalBroadcastManager, the same instance
        // that unregisterActionReceiver uses, so the receiver can be removed later.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).registerReceiver(statusReceiver, filter);
    }


    private void unregisterActionReceiver() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).unregisterReceiver(statusReceiver);
    }

    public void setTripInfoClickListener(final View.OnClickListener listener) {
        // The caller's listener runs first. Tracking then sends status text, order id, fold state
        // and the tracker tag; a tracking failure is printed and does not undo the click.
        view.setTripInfoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);

                try {
                    NOrderInfo orderInfo = OrderServingClient.getCurrentServingOrder();
                    Map<String, Object> params = new HashMap<>();
                    params.put("status", OrderStatusHelper.getStatusText(orderInfo.mStatus));
                    params.put("order_id", orderInfo.mOrderId);
                    params.put("type", tripCardFolded ? "fold" : "unfold");
                    params.put("tag", TripTracker.events.getTag());
                    OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_details_ck", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void toggleTripCard() {
        // Posts a StateHolder for subscribers, then tracks fold_ck when tripCardFolded is true and
        // unfold_ck otherwise.
        EventBus.getDefault().post(new StateHolder());

        try {
            NOrderInfo orderInfo = OrderServingClient.getCurrentServingOrder();
            Map<String, Object> params = new HashMap<>();
            params.put("status", OrderStatusHelper.getStatusText(orderInfo.mStatus));
            params.put("order_id", orderInfo.mOrderId);
            params.put("tag", TripTracker.events.getTag());
            OmegaSDKAdapter.trackEvent(tripCardFolded ? "ibt_gd_tripcard_fold_ck" : "ibt_gd_tripcard_unfold_ck", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void listenDrawerState(ToggleBox holder) {
        if (holder != null) {
            // Stored before the icon update, so later click tracking reports this fold state.
            tripCardFolded = holder.enabled;
            view.setIcon(holder.enabled);
            view.refreshIcon();
        }
    }

    @Subscribe
    public void listenMsgVisible(SwitchBox holder) {
        if (holder != null) {
            view.setMsgBoxVisible(holder.enabled);
        }
    }

    @Subscribe
    public void listenHandleVisible(ConfirmBox holder) {
        if (holder != null) {
            view.setHandleVisible(holder.enabled);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // true shows the status bar and false hides it; the flag itself is then passed to the
        // view.
        if (hidden) {
            view.showStatusBar();
        } else {
            view.hideStatusBar();
        }
        view.setHidden(hidden);
    }

    @Subscribe
    public void updateEdaEtaMsg(LabelPair pair) {
        // Label and value always pass through unchanged; only hasPrev depends on status. Example:
        // status 1 gives setEdaEtaMsg(true, label, value).
        if (orderStatus != 2) {
            view.setEdaEtaMsg(true, pair.label, pair.value);
        } else {
            view.setEdaEtaMsg(false, pair.label, pair.value);
        }
    }

    @Subscribe
    public void updateBargainWaitBar(UpdateBargainWaitBarAction bean) {
        // Missing bean fields are reported as "empty". The error event is sent when the bean is
        // null or the network type is not 4; otherwise the bar is shown. The wait_bar_act event is
        // reported in both cases.
        int networkType = AppInfoProxy.getInstance().getNetworkType();
        String orderId = "empty";
        String isShow = "empty";
        if(bean != null){
            orderId = bean.orderId;
        }
        if(bean != null){
            isShow = String.valueOf(bean.isShow);
        }

        if (bean == null || networkType != 4) {
            AnalysisReporter2.getInstance().report(false, true, OrderManager.getInstance().getCurrentOrder().mOrderId,
                    "wait_bar_act_err",
                    new ExtraParams2(String.valueOf(networkType), orderId, isShow));
        } else {
            view.showBargainWaitBar(bean);
        }
        AnalysisReporter2.getInstance().report(true, true,OrderManager.getInstance().getCurrentOrder().mOrderId,
                "wait_bar_act",
                new ExtraParams2(String.valueOf(networkType), orderId, isShow));
    }

    @Subscribe
    public void switchInnerNavView(NavStatusChangeEvent event) {
        // Navigation content is visible only while full navigation is active.
        view.setNavVisible(event.isFullNavi());
    }

    @Subscribe
    public void updateNavMsg(NavArrivalMsgAction msg) {
        // Passes the arrival text and arrival time unchanged to the view.
        view.setNavMsg(msg.getArrivalStr(), msg.getArrivalTime());
    }


}
