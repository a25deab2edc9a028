/*
 * Drives a single non-carpool order through serving states that onInit registers the same way
 * every time. startServing jumps straight to the state for the order's display status and applies
 * that status's side effects. goNextState then advances along the fixed chain 1024 → 1 → 2 → 4.
 * stateReceiver listens for cancel, finish, error, state-query and bottom-click broadcasts. It
 * either forwards the click to the current state or calls switchMode when the broadcast concerns
 * the current order.
 */
package com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.common.ServingAssistantReceiver;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NCheckOrderResponse;
import com.didichuxing.driver.orderflow.ordercontrol.state.OrderState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.AppointmentGetPassengerState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.GetPassengerState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.SendPassengerState;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.NormalWaitPassengerState;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 普通快车订单服务
 */
public class NormalServingController extends AbstractServingController {

    // [Network] 网络请求
    private OrderNetClient orderRequest = new OrderNetClient();

    public NormalServingController(FragmentActivity activity) {
        super(activity); //调用父类构造方法
    }


    @Override
    public void startServing(Intent intent) {
        // The parent's startServing runs before the initial state is set, and the receiver is
        // registered only after that initial state change.
        super.startServing(intent);
        DriverLogger.getInstance().logFile2("mapopt-NormalServingController startServing & registerReceiver");

        //注册各个状态
        initServingState();
        onPrepare();
    }

    /**
     * Normal 订单服务初始化
     */
    private void initServingState() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order no state is entered, but onPrepare still registers the receiver.
        if (order == null) return;

        // 切换到当前订单对应的状态
        stateManager.changeState(order.getDisplayStatus(), null, buildOrderBundle());

        // Statuses 1, 2 and 1024 raise the location update rate and register the assistant alarm.
        // Status 4 marks the order started, and 1025 calls switchMode(true). Any other status gets
        // only the state change above.
        switch (order.getDisplayStatus()) {
            case 1:
            case 2:
                LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
                // 注册接送乘客助手
                ServingAssistantReceiver.registerOrderStateAlarm();
                break;
            case 4:
                OrderStatusHelper.onOrderStarted(order);
                break;
            case 1025:
                switchMode(true);
                break;

            case 1024:
                LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
                ServingAssistantReceiver.registerOrderStateAlarm();
                break;

            default:
                break;
        }
    }

    @Override
    public void exitServing() {
        super.exitServing();
        DriverLogger.getInstance().logFile2("NormalServingController exitServing & unRegisterReceiver");
    }

    @Override
    public void goNextState(Object args) {
        DriverLogger.getInstance().logFile2("NormalServingController will goNextState");
        OrderState state = stateManager.getCurrentState();
        // The state is captured before the parent advances, so the switch acts on the state being
        // left; with no state, nothing happens.
        if (state == null) return;

        super.goNextState(args);
        int stateId = state.getStateType();
        // Leaving 1024 goes to 1, and 1 goes to 2. Leaving 2 first cancels the assistant alarm,
        // then goes to 4. Leaving 4 or any other state changes nothing here.
        switch (stateId) {
            case 1:
                stateManager.changeState(2, null, buildOrderBundle());
                break;
            case 2:
                ServingAssistantReceiver.cancelOrderStateAlarm();
                stateManager.changeState(4, null, buildOrderBundle());
                break;
            case 1024:
                stateManager.changeState(1, null, buildOrderBundle());
                break;
        }
    }

    /**
     * 消息注册
     */
    @Override
    protected void onPrepare() {
        // Subscribes to fewer actions than the carpool controller: there is no grab, route-change
        // or station action. onCleanup unregisters the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_bottom_click"); // 底单被点击
        filter.addAction("action_order_canceled_by_driver"); // 自己成功取消订单
        filter.addAction("action_order_cancel_by_passenger"); //乘客取消订单
        filter.addAction("action_order_finish_success"); // 订单成功完成
        filter.addAction("action_order_status_error"); // 订单状态异常（需要查询订单）
        filter.addAction("action.query.orderstate"); // 监测订单情况

        LocalBroadcastManager.getInstance(activity).registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onCleanup() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(stateReceiver);
    }

    /**
     * State 1024 uses the appointment variant of picking up; the other three types match the
     * carpool controller's class names except waiting, which is the normal variant.
     */
    @Override
    protected void onInit() {
        // 为 Normal 订单的每个状态，注册状态实现类
        stateManager.registerState(1024, AppointmentGetPassengerState.class);
        stateManager.registerState(1, GetPassengerState.class);
        stateManager.registerState(2, NormalWaitPassengerState.class);
        stateManager.registerState(4, SendPassengerState.class);
    }

    /**
     * 消息处理的底层回调
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NOrderInfo currentOrder = OrderManager.getInstance().getCurrentOrder();
            // The intent is checked before the current order; either failure only logs and
            // returns.
            if (intent == null || TextUtil.isBlank(intent.getAction())) {
                DriverLogger.getInstance().logFile2("NormalServingController mReceiver intent error & return");
                return;
            }

            if (currentOrder == null) {
                DriverLogger.getInstance().logFile2("NormalServingController mReceiver order == null  & return");
                return;
            }
            String orderId = intent.getStringExtra("params_oid");
            DriverLogger.getInstance().logFile2("NormalServingController mReceiver state : " + intent.getAction() + "status = " + currentOrder.mStatus);
            // Cancels and status errors call switchMode(true), and a finish calls
            // switchMode(false), each only when params_oid names the current order. Bottom clicks
            // reach the current state with null extras.
            switch (intent.getAction()) {
                case "action_order_canceled_by_driver":
                case "action_order_cancel_by_passenger":
                    handleOrderActionResult(orderId, currentOrder, true);
                    break;
                case "action_order_finish_success":
                    handleOrderActionResult(orderId, currentOrder, false);
                    break;
                case "action_order_status_error":
                    handleOrderActionResult(orderId, currentOrder, true);
                    break;
                case "action.query.orderstate": //检查订单是否合法
                    checkOrderLegal(currentOrder);
                    break;
                case "action_order_bottom_click":
                    OrderState state = stateManager.getCurrentState();
                    if (state != null) {
                        state.handleBottomClick(null);
                    }
                    break;
            }

        }
    };

    // 按订单ID处理行为结果
    private void handleOrderActionResult(String orderId, NOrderInfo orderInfo, boolean needSwitch) {
        // Ids match case-insensitively. A blank oid, or one naming another order, is ignored, so
        // broadcasts about other orders never change the mode.
        if (!TextUtil.isBlank(orderId) && orderId.equalsIgnoreCase(orderInfo.mOrderId)) {
            switchMode(needSwitch);
        }
    }

    // 检查订单状态是否异常
    private void checkOrderLegal(NOrderInfo currentOrder) {
        // A null order or blank id sends no request.
        if (currentOrder == null || TextUtil.isBlank(currentOrder.mOrderId)) return;

        orderRequest.checkOrderStatus(currentOrder.mOrderId, new ResponseListener<NCheckOrderResponse>() {

            @Override
            public void onSuccess(String orderId, NCheckOrderResponse response) {
                // Acts only on errno 0 with is_legal 0: it tracks the event, removes the order
                // from OrderManager, then calls switchMode(true). Any other response, and every
                // network error, leaves the order untouched.
                if (response != null && response.getErrno() == 0) {
                    // 订单不可用
                    if (response.is_legal == 0) {
                        AnalyticsEvents.trackCustomEvent("order_status_error");
                        OrderManager.getInstance().removeOrder(currentOrder.mOrderId);
                        switchMode(true);
                    }
                }
            }

            @Override
            public void onError(String orderId, NBaseResponse error) {
            }
        });
    }
}
