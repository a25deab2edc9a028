/*
 * Runs the serving flow for a carpool trip, where several orders share one travel id and the
 * controller keeps choosing which of them is the current order. Broadcasts and state advances lead
 * to requestRoutePlan or choseOrderByRoutePlan. The first route-plan entry names the target order;
 * without a usable plan, choseOrderByLocalOrderStatus falls back to the stored order statuses.
 * changeToOtherOrder saves the chosen order, and realGoNextState moves stateManager to its display
 * status. Each state change carries a bundle from buildStatusBundle, built from lastReason, the
 * previous order and the one-shot pendingBundle.
 */
package com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.common.ServingAssistantReceiver;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NCarPoolOrderItem;
import com.didichuxing.driver.orderflow.common.net.model.NCarPoolOrderStateResponse;
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanData;
import com.didichuxing.driver.orderflow.ordercontrol.state.OrderState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.GetPassengerState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.GetPassengerStationState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.SendPassengerState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.carpool.SeatWaitPassengerState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.carpool.StationWaitPassengerState;
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderCancelManager;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.EventBridgeProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车出行服务-实现类
 */
public class CarpoolServingController extends AbstractServingController {

    // [Request] 请求
    private OrderNetClient carpoolRequest = new OrderNetClient();

    // 状态变更原因
    private String lastReason = "";
    /**
     * Order data from buildOrderBundle that buildStatusBundle merges into the next bundle it
     * builds and then clears. Until that call it stays held, so a value set in goNextState rides
     * along with whatever state change comes next.
     */
    private Bundle pendingBundle = null;
    public CarpoolServingController(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Registers state classes according to order.mIsCarPool. With no current order it calls
     * switchMode(true) and registers nothing. State 4 always maps to SendPassengerState, but
     * states 1 and 2 exist only for types 1, 2 and 4, so any other type gets just state 4.
     */
    @Override
    protected void onInit() {
        // 没有当前订单时直接切换模式
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            switchMode(true);
            return;
        }

        // 按拼车类型分别注册状态
        switch (order.mIsCarPool) {

            case 1:
                stateManager.registerState(1, GetPassengerState.class);
                stateManager.registerState(2, SeatWaitPassengerState.class);
                break;
            case 2:
                // For type 2, the a_2 check on this key picks the class for status 1; status 2 is
                // station waiting either way.
                if (a_2.a("driver_arrived_station_carpool").c()) {
                    stateManager.registerState(1, GetPassengerState.class);
                } else {
                    stateManager.registerState(1, GetPassengerStationState.class);
                }
                stateManager.registerState(2, StationWaitPassengerState.class);



                stateManager.registerState(2, StationWaitPassengerState.class);
                break;
            case 4:
                stateManager.registerState(1, GetPassengerStationState.class);
                stateManager.registerState(2, StationWaitPassengerState.class);
                break;
        }
        stateManager.registerState(4, SendPassengerState.class);
    }

    /**
     * 开始当前类的服务
     */
    @Override
    public void startServing(Intent intent) {
        DriverLogger.getInstance().logFile2("mapopt-CarpoolServingController startServing");
        super.startServing(intent);

        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order, no route plan is loaded, no alarm is registered and onPrepare
        // is skipped, so the receiver is not registered either.
        if (order == null) return;

        // Route plan type is 1 when opened by a grab-success intent and 2 for any other or null
        // intent. A grab also records that action as lastReason for the next status bundle.
        int orderType = 2;
        //是抢单跳转：刷新拼车列表
        if (intent != null && intent.getAction() != null && intent.getAction().equals("action_order_grab_success")) {
            orderType = 1;
            lastReason = "action_order_grab_success";
        }

        // 获取路径规划
        requestRoutePlan(orderType);

        // 当前行程存在订单时通知订单开始
        if (!TextUtil.isBlank(OrderManager.getInstance().getOrderIds(order.mTravelId))) {
            OrderStatusHelper.onOrderStarted(order);
        }
        // 存在未完成的订单时注册接送乘客助手
        if (hasUnfinishedOrders()) {
            ServingAssistantReceiver.registerOrderStateAlarm();
        }

        // Broadcasts are handled only after this runs, which is after the route-plan request has
        // already started.
        onPrepare();
    }

    @Override
    public void exitServing() {
        super.exitServing();
        DriverLogger.getInstance().logFile2("CarpoolServingController exitServing");
    }
    /**
     * Subscribes stateReceiver to every action it switches on; onCleanup unregisters the same
     * receiver instance.
     */
    @Override
    protected void onPrepare() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_bottom_click"); // 底单被点击
        filter.addAction("action_order_canceled_by_driver"); // 自己成功取消订单
        filter.addAction("action_order_finish_success"); // 订单成功完成
        filter.addAction("action_order_status_error"); // 订单状态异常（需要查询订单）
        filter.addAction("action.query.orderstate"); // 监测订单情况
        filter.addAction("action_order_grab_success"); // 抢单成功
        filter.addAction("action_order_change_route"); // 订单路线变化
        filter.addAction("action_order_cancel_by_passenger");
        filter.addAction("order_station_has_unarrival_orders");
        LocalBroadcastManager.getInstance(activity).registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onCleanup() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(stateReceiver);
    }

    /**
     * True when the travel id is blank or OrderManager still counts at least one order for it. For
     * example, a count of 0 returns false, so onReceive calls switchMode(false) and ignores the
     * broadcast.
     */
    private boolean isTravelReady(String travelId) {
        if (TextUtil.isBlank(travelId) || OrderManager.getInstance().countOrders(travelId) > 0) {
            return true;
        }
        return false;
    }
    /**
     * Every action is ignored without a current order or once its travel has no orders. Most
     * actions set lastReason before re-selecting, so the next status bundle names the broadcast
     * that caused it. Only action.query.orderstate leaves lastReason unchanged.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NOrderInfo currentOrder = OrderManager.getInstance().getCurrentOrder();

            if (currentOrder == null || intent == null || TextUtil.isBlank(intent.getAction())) {
                return;
            }

            if (!isTravelReady(currentOrder.mTravelId)) {
                switchMode(false);
                return;
            }

            String orderId = intent.getStringExtra("params_oid");
            String travelId = intent.getStringExtra("params_travel_id");
            String action = intent.getAction();
            DriverLogger.getInstance().logWithTag(tag, "OrderServingActivity mReceiver state : " + action + ", oid: " + orderId);
            DriverLogger.getInstance().logFile2("OrderServingActivity mReceiver state : " + action + ", oid: " + orderId);

            switch (action) {
                case "action_order_grab_success":
                    // 用户抢单成功。
                    NOrderInfo order = OrderManager.getInstance().getOrder(orderId);
                    // Only a grab of an order in the current travel (case-insensitive match)
                    // reloads the plan with type 1; grabs for other travels are dropped.
                    if (order != null && order.mTravelId.equalsIgnoreCase(currentOrder.mTravelId)) {
                        lastReason = action;
                        requestRoutePlan(1);
                    }
                    break;

                case "action_order_canceled_by_driver":
                case "action_order_cancel_by_passenger":
                    // A cancel must name the current travel; a blank or different travel id
                    // returns before lastReason changes.
                    if (TextUtil.isBlank(travelId) || !travelId.equalsIgnoreCase(currentOrder.mTravelId)) {
                        return;
                    }
                    lastReason = action;
                    requestRoutePlan(2);
                    break;

                // Finish and status-error are not filtered by order or travel id; both reload the
                // plan with type 2.
                case "action_order_finish_success":
                case "action_order_status_error":
                    lastReason = action;
                    // 路径规划。
                    requestRoutePlan(2);
                    break;

                case "action_order_change_route":
                    lastReason = action;
                    choseOrderByRoutePlan();
                    break;

                // The extras go to the current state. lastReason is set even when no state exists.
                case "action_order_bottom_click":
                    OrderState state = stateManager.getCurrentState();
                    lastReason = action;
                    if (state != null) {
                        state.handleBottomClick(intent.getExtras());
                    }
                    break;

                case "action.query.orderstate":
                    queryCarpoolOrderState(currentOrder);
                    break;

                // Switches straight to the order named by next_oid. A blank id does nothing, and
                // an id OrderManager returns null for makes changeToOtherOrder fall back to local
                // status selection.
                case "order_station_has_unarrival_orders":
                    lastReason = action;
                    String nextOrderId = intent.getStringExtra("next_oid");
                    if (!TextUtil.isBlank(nextOrderId)) {
                        changeToOtherOrder(OrderManager.getInstance().getOrder(nextOrderId));
                    }
                    break;
            }
        }
    };

    // 查询订单状态
    private void queryCarpoolOrderState(NOrderInfo currentOrder) {

        // 合并行程内所有订单的订单号
        List<NOrderInfo> orders = OrderManager.getInstance().getOrdersByTravelId(currentOrder.mTravelId);
        // Ids are joined with a trailing comma: orders A and B give "A,B,", and a null list sends
        // an empty string.
        StringBuffer orderIds = new StringBuffer();
        if (orders != null) {
            for (NOrderInfo order : orders) {
                orderIds.append(order.mOrderId);
                orderIds.append(",");
            }
        }
        carpoolRequest.checkCarpoolOrderStatus(orderIds.toString(), new ResponseListener<NCarPoolOrderStateResponse>() {

            @Override
            public void onSuccess(String orderId, NCarPoolOrderStateResponse response) {
                AnalyticsEvents.trackCarpoolStatusSuccess();

                if (response != null && response.getErrno() == 0) {
                    if (response.list == null) {
                        return;
                    }

                    for (NCarPoolOrderItem item : response.list) {
                        // 订单不可用
                        if (item.order_legal == 0) {
                            String oid = item.oid;
                            // 订单不可用，从 OrderManager 中移除
                            NOrderInfo orderInfo = OrderManager.getInstance().getOrder(oid);
                            // A passenger-cancel broadcast goes out only for orders still held
                            // locally, sent before removeOrder while the order is still in
                            // OrderManager. The error event is tracked for every item with
                            // order_legal 0, whether known locally or not.
                            if (orderInfo != null) {
                                OrderCancelManager.getInstance().broadcastPassengerCancel(oid, orderInfo.mTravelId);

                                OrderManager.getInstance().removeOrder(oid);
                            }

                            AnalyticsEvents.trackCustomEvent("order_status_error");
                        }
                    }
                }
            }

            @Override
            public void onError(String orderId, NBaseResponse error) {
                AnalyticsEvents.trackCarpoolStatusFail();
            }
        });
    }

    // 判断是否有未完成的订单
    private boolean hasUnfinishedOrders() {
        // True when any order in the current travel has mStatus below 4. For example, statuses [4,
        // 2] give true and [4, 4] give false; no current order or an empty mOrderId gives false.
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && !TextUtils.isEmpty(order.mOrderId)){
            ArrayList<NOrderInfo> list = OrderManager.getInstance().getOrdersByTravelId(order.mTravelId);
            for (NOrderInfo e : list) {
                if (e.mStatus < 4)
                    return true;
            }
        }

        return false;
    }

    /**
     * 重新拉取 RoutePlan，完成后选择订单
     *
     * @param orderType 路径规划请求类型
     */
    private void requestRoutePlan(int orderType) {

        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) return;

        // 显示 Loading。
        OrderStatusHelper.showLoading(activity);

        // 拉取新的路径规划。
        RoutePlanLoader loader = new RoutePlanLoader();
        // choseOrderByRoutePlan reads the new plan through RoutePlanLoader.getRouteList, not from
        // this callback's result. Loading is hidden after selection on success and before it on
        // error. On error, a non-blank message is toasted and selection falls back to local
        // statuses.
        loader.loadRoutePlan(order.mTravelId, orderType, new RoutePlanLoader.RoutePlanCallback() {
            @Override
            public void onSuccess(List<NRoutePlanData> result, int resultType) {
                choseOrderByRoutePlan();
                OrderStatusHelper.hideLoading();
            }

            @Override
            public void onError(String message) {
                OrderStatusHelper.hideLoading();

                if (!TextUtil.isBlank(message)) {
                    ToastUtils.showInfo(message);
                }
                choseOrderByLocalOrderStatus();
            }
        });
    }

    @Override
    public void goNextState(Object args) {
        DriverLogger.getInstance().logFile2("CarpoolServingController will goNextState");
        OrderState state = stateManager.getCurrentState();
        if (state == null) return;

        // The state is read before the parent advances, so stateId below is the state being left.
        // pendingBundle and lastReason are set first, so the following state change carries order
        // data and reports a bottom click.
        pendingBundle = buildOrderBundle();
        lastReason = "action_order_bottom_click";

        super.goNextState(args);
        int stateId = state.getStateType();
        // 状态 1、2 下按路线规划重新选择订单
        if (stateId == 1 || stateId == 2) {
            choseOrderByRoutePlan();
        }
    }

    /**
     * 根据路线规划去选择最合适的订单，进行状态变更
     */
    private void choseOrderByRoutePlan() {
        DriverLogger.getInstance().logFile2("CarpoolServingController choseOrderByRoutePlan");
        NOrderInfo currentOrder = OrderManager.getInstance().getCurrentOrder();
        if (currentOrder == null) return;

        List<NRoutePlanData> routePlanList = RoutePlanLoader.getRouteList();
        // The first plan entry is the preferred order. For example, entry oid B while the current
        // order is A switches to B. If it already is A, or the plan is empty, the state comes from
        // local statuses instead.
        if (CollectionUtils.isNotEmpty(routePlanList)) {

            // 如果路线规划的第一个选择和当前订单 mOrderId 不一致，则切换订单
            if (!routePlanList.get(0).mOid.equals(currentOrder.mOrderId)) {
                changeToOtherOrder(OrderManager.getInstance().getOrder(routePlanList.get(0).mOid));
            } else {
                choseOrderByLocalOrderStatus();
            }

        } else {
            choseOrderByLocalOrderStatus();
        }
    }

    /**
     * 根据本地保存的各个订单的状态，选择合适的订单
     */
    private void choseOrderByLocalOrderStatus() {
        DriverLogger.getInstance().logFile2("CarpoolServingController choseOrderByLocalOrderStatus");
        NOrderInfo raw = OrderManager.getInstance().getCurrentOrder();
        if (raw == null) return;


        // The current order is re-read from OrderManager by id; a null result is handled like an
        // inactive status.
        NOrderInfo currentOrder = OrderManager.getInstance().getOrder(raw.mOrderId);
        if (currentOrder != null && isActiveStatus(currentOrder.mStatus)) {
            int stateId = currentOrder.getDisplayStatus();
            OrderState state = stateManager.getCurrentState();
            // With no state yet, pendingBundle seeds the first state with order data, and the
            // from-fields are "" and -1.
            if (state == null) {
                // 初始化 State 的 OrderInfo
                pendingBundle = buildOrderBundle();
                realGoNextState(stateId, "", -1);
                return;
            } else {
                // A different display status changes state, passing the old state type as the
                // from-status; an unchanged status only broadcasts the status bundle.
                int oldStateId = state.getStateType();
                if (stateId != oldStateId) {
                    realGoNextState(stateId, raw.mOrderId, oldStateId);
                } else {
                    sendStatusChangedBroadcast();
                }
            }
            DriverLogger.getInstance().logFile2("go_pick  choseOrderContinue:" + stateId);
        } else {
            // 当前订单无效或不可用时，切换到行程内的其他订单
            ArrayList<NOrderInfo> orders = OrderManager.getInstance().getOrdersByTravelId(raw.mTravelId);
            // Moves to the first order of the travel, or calls switchMode(true) if the travel has
            // none. If that first order is the current one, changeToOtherOrder returns without any
            // change.
            if (CollectionUtils.isNotEmpty(orders)) {
                changeToOtherOrder(orders.get(0));
            } else {
                // 没有订单可选择
                switchMode(true);
            }
        }
    }

    /**
     * 服务切换入口
     *
     * @param order 用于切换的目标订单
     */
    private void changeToOtherOrder(NOrderInfo order) {
        DriverLogger.getInstance().logFile2("CarpoolServingController changeToOtherOrder");
        NOrderInfo current = OrderManager.getInstance().getCurrentOrder();
        if (order == null || current == null) {
            choseOrderByLocalOrderStatus();
            return;
        }


        // 两个订单的 oid 相同，不需要更新服务订单
        if (current.mOrderId.equals(order.mOrderId)) {
            // Same id means no save, no event and no state change.
            return;
        }

        DriverLogger.getInstance().logFile2("CarpoolServingController changeMOrder orderId : " + order.mOrderId + ", orderStatus: " + order.mStatus);
        DriverLogger.getInstance().logWithTag(tag, "CarpoolServingController changeMOrder orderId : " + order.mOrderId + ", orderStatus: " + order.mStatus);

        // 设置当前订单
        OrderSyncManager.getInstance().saveOrder(order);

        ServingOrderTracker.getInstance().reportUpdateOrderInfo(
                23, order);
        EventBridgeProxy.getInstance().post(order);

        // pendingBundle is built only when no state exists yet, and only after saveOrder has run.
        if (stateManager.getCurrentState() == null) {
            pendingBundle = buildOrderBundle();
        }
        // The from-fields carry the previous order's id and its raw mStatus, unlike the
        // local-status path, which passes the old state type.
        realGoNextState(order.getDisplayStatus(), current.mOrderId, current.mStatus);
    }

    /**
     * 状态变更
     *
     * @param stateId 新状态
     * @param fromOrderId from
     * @param fromOrderStatus
     */
    private void realGoNextState(int stateId, String fromOrderId, int fromOrderStatus) {
        DriverLogger.getInstance().logFile2("CarpoolServingController  realGoNextState");
        Bundle bundle = buildStatusBundle(fromOrderId, fromOrderStatus);
        stateManager.changeState(stateId, null, bundle);

        // 切换到结束状态，若无未完成的订单，则取消接送乘客助手
        if (stateId == 4) {
            // Entering state 4 cancels the assistant alarm only when no order in the travel has
            // mStatus below 4.
            if (!hasUnfinishedOrders()) {
                ServingAssistantReceiver.cancelOrderStateAlarm();
            }
        }
    }

    private void sendStatusChangedBroadcast() {
        // Used when the state stays the same. The bundle has empty from-fields (status -1) but
        // still carries lastReason and consumes pendingBundle.
        Bundle bundle = buildStatusBundle("", -1);

        Intent intent = new Intent("action_carpool_order_notification");
        intent.putExtra("parameter_status_changed_bundle", bundle);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    // 构建状态的描述，生成 Bundle
    private Bundle buildStatusBundle(String orderId, int orderStatus) {
        // 构建本次状态变更的原因 Bundle
        Bundle bundle = new Bundle();
        bundle.putString("parameter_status_changed_reason", lastReason);
        bundle.putString("parameter_status_from_order_id", orderId);
        bundle.putInt("parameter_status_from_order_status", orderStatus);

        // pendingBundle keys are added after the reason and from-fields, so a same-named key in it
        // overwrites them. Clearing it limits each pending bundle to one state change.
        if (pendingBundle != null) {
            bundle.putAll(pendingBundle);
            pendingBundle = null;
        }
        return bundle;
    }

    private boolean isActiveStatus(int status) {
        // Only statuses 1, 2 and 4 count as active. For example, 3 or 0 makes
        // choseOrderByLocalOrderStatus move to another order of the travel.
        switch (status) {
            case 1:
            case 2:
            case 4:
                return true;
            default:
                break;
        }

        return false;
    }
}
