/*
 * Presenter for the in-service page. At construction it picks the view controller for the current
 * order, shows every BubbleWindow service and, for a page that is not new, clears leftover
 * broadcast order ids and registers the local broadcast receiver. The lifecycle callbacks then
 * bind the controller, take or release the location wake lock, connect push and start locating,
 * and switch between the in-service IM dialog and the IM float window. The receiver routes order,
 * IM, route, location-error, parking and trip-cancel broadcasts to the controller, dialogs, TTS
 * and float windows. It also keeps the last Flutter route and the location-error flags that
 * onResume2 reads back.
 */
package com.didiglobal.driver.main.serving;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.notify.IMFloatWindowController;
import com.didi.beatles.im.event.IMEventDispatcher;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.gsui.helper.ChatMessenger;
import com.didi.gsui.main.singlemap.orderserving.OrderServingStatus;
import com.didi.gsui.orderflow.common.view.TripCancelControlDialog;
import com.didi.gsui.orderflow.common.view.TripCancelDialog;
import com.didi.sdk.tpush.core.TPushManager;
import com.didi.sdk.util.ThreadUtil;
import com.didi.ui.imview.ServingImDialog;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.NotificationService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.map.maprouter.sdk.ParkingData;
import com.didiglobal.biz_flutter.order.bridge.OrderChannelHolder;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.driver.core.sdk.im.ImUtils;
import com.didiglobal.driver.core.sdk.push.PushConnector;
import com.didiglobal.driver.core.sdk.tts.TtsPlayer;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.driver.main.serving.controller.FlutterServingController;
import com.didiglobal.driver.main.serving.controller.NightModeController;
import com.didiglobal.driver.main.serving.controller.ServingController;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;
import com.didiglobal.driverfloatingwindows.customview.BTN_OPER_TYPE;
import com.didiglobal.driverfloatingwindows.customview.TipsActionListener;
import com.didiglobal.service_api.bridge.MessagePresenterWrapper;
import com.didiglobal.service_api.bubble.BubbleWindow;
import com.didiglobal.service_api.bubble.TipManager;
import com.didiglobal.service_api.proxy.StartStopProxy;
import com.didichuxing.foundation.services.ServiceFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 服务中页面的Presenter，主要处理服务中页面的一些状态，根据页面状态信息设置响应界面
 */

public class ServingFlutterFragmentPresenter extends PresenterGroup<ServingFlutterFragment> {
    /**
     * Set once in the constructor to either NightModeController or FlutterServingController.
     * Banner and overlay calls only reach it when it is the Flutter controller.
     */
    private ServingController viewController;
    /**
     * Created in onCreate only when an activity is attached. handleNewMessage skips the popup
     * while this is null.
     */
    private ServingImDialog imView;

    /**
     * The trip-cancel dialog currently on screen. A new cancel push is dropped while this one is
     * still showing, and onDestroy dismisses it.
     */
    private Dialog cancelTripDialog;
    /**
     * Oid of the latest cancel-control push, overwritten by both cancel actions. A force-cancel
     * push is forwarded to Flutter only when its oid equals this value.
     */
    private String lastCancelTripId;
    /**
     * Set when a location error arrives. onResume2 uses it to show banner state 1 if no banner has
     * been dispatched yet.
     */
    private boolean locationErrorPending = false;
    /**
     * Set by every dispatchViewState call, so the resume-time banner appears at most once after a
     * location error that was already shown in the foreground.
     */
    private boolean actionTriggered = false;

    /**
     * Last route reported by Flutter. It is empty until the first route event, so before then only
     * OrderServingStatus decides the float-window mode on resume.
     */
    private String routeChangeData = "";

    /**
     * Keyed by contiguous indexes 0..n-1 over the non-null services, so the size/valueAt loops in
     * onCreate and onDestroy visit each one exactly once.
     */
    private SparseArray<BubbleWindow> services = new SparseArray<>();

    /**
     * constructor
     */
    public ServingFlutterFragmentPresenter(Context context, Bundle savedInstanceState, boolean isNewPage) {
        super(context, savedInstanceState);
        if (!isNewPage) {
            clearOrderBroadcastData();
            IMEngine.pullMessagesSync();
            registerEventReceivers();
        }
        initViewController(context);
        initServices(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller can only attach once the fragment view exists, which is why binding
        // happens here and not in the constructor.
        super.onCreate(savedInstanceState);
        DriverLogger.getInstance().logFile2("-------ServingFlutterFragmentPresenter onCreatePage------");
        viewController.onViewCreated(getFragment().getView(), this);
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            imView = new ServingImDialog(mActivity);
        }

        // The string resource value is passed unchanged to ImUtils.setUserId before any IM message
        // can reach handleNewMessage through the receiver.
        final String id = getActivity().getResources().getString(R.string.DriverSdkGDriver_replies_Call_click_GNed);
        ImUtils.setUserId(id);
        // Shows the services again against the activity, after the constructor showed them with
        // the presenter's context.
        for (int i = 0; i < services.size(); i++) {
            services.valueAt(i).show(getActivity());
        }

        // Safe to repeat after the constructor's call, because registerEventReceivers unregisters
        // first and so never double-registers.
        registerEventReceivers();
    }

    @Override
    protected void onResume2() {
        // Order on resume: stop the proxy, take the wake lock, make sure push and locating are
        // running, then replay any pending location banner, refresh the tip and reapply the
        // float-window mode for the last known route.
        super.onResume2();
        DriverLogger.getInstance().logFile2("-------ServingFlutterFragmentPresenter onResumePage------");
        StartStopProxy.getInstance().stop();
        enableLocationCollect();
        initPushAndConfig();
        // Example: an error received in the background sets pending but dispatches nothing, so
        // here actionTriggered is false and banner 1 shows. An error received in the foreground
        // already dispatched 0, so nothing is shown here.
        if (locationErrorPending && !actionTriggered) {
            dispatchViewState(1);
        }

        refreshOrderFlow();
        updateFloatWindowForRoute(routeChangeData);
    }

    /**
     * Marks a banner as shown even if the controller is not the Flutter one and the banner is only
     * logged.
     */
    private void dispatchViewState(int state) {
        actionTriggered = true;
        if (viewController != null && (viewController instanceof FlutterServingController)) {
            ((FlutterServingController) viewController).showBanner(state);
        } else {
            DriverLogger.getInstance().logFile2("viewController为空");
        }
    }

    private void showLocationErrorNotice() {
        // Speaks the notice first, then marks it pending so onResume2 can show the banner later if
        // it was not shown now.
        TtsPlayer.playTtsWithDefaultPriority("dDriverMap", TextUtil.getString(R.string.location_error_notice_tts));

        locationErrorPending = true;

        // Foreground shows banner state 0 at once. Background only updates the notification text
        // and leaves actionTriggered untouched for the next resume.
        if (AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
            dispatchViewState(0);

        } else {
            //设置状态栏通知内容
            NotificationService.getInstance()
                    .setNotificationText(TextUtil.getString(R.string.location_error_notice_notification_content));
        }
    }

    @Override
    protected void onPause3() {
        // Releases the wake lock taken in onResume2 and gives IM display back to the float window
        // while the page is hidden.
        super.onPause3();
        DriverLogger.getInstance().logFile2("-------ServingFlutterFragmentPresenter onPausePage------");
        pauseLocationCollect();

        setFloatWindowEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Tears down what this presenter created: the controller, any cancel dialog, the bubble
        // services and the receiver registration.
        super.onDestroy();
        DriverLogger.getInstance().logFile2("-------ServingFlutterFragmentPresenter onDestroyPage------");
        viewController.onDestroy();
        dismissCancelTripDialog();
        for (int i = 0; i < services.size(); i++) {
            services.valueAt(i).release();
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
    }

    /**
     * Dismisses only a dialog that is actually showing, so this can run when no cancel push ever
     * arrived.
     */
    private void dismissCancelTripDialog() {
        if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
            cancelTripDialog.dismiss();
        }

    }

    private void initViewController(Context context) {
        // No order, or a finished one, selects NightModeController. Any live order selects
        // FlutterServingController, which is fixed for the presenter's lifetime.
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        if (orderInfo == null || orderInfo.isFinished()) {
            viewController = new NightModeController(context);
        } else {
            viewController = new FlutterServingController(context);
        }

    }

    private void initServices(Context context) {
        // Null entries from ServiceFactory are skipped without using an index, so the stored keys
        // stay contiguous.
        Iterator<BubbleWindow> iterator = ServiceFactory.getServices(BubbleWindow.class).iterator();
        BubbleWindow service;
        int index = 0;
        while (iterator.hasNext()) {
            service = iterator.next();
            if (service == null) {
                continue;
            }
            service.show(context);
            services.put(index, service);
            index++;
        }
    }

    private void registerEventReceivers() {
        // Unregistering first makes this idempotent, since it is called from both the constructor
        // and onCreate.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_grab_success");
        filter.addAction("action_order_status_changed");
        filter.addAction("action_carpool_order_notification");
        filter.addAction("action_order_finish_success");
        filter.addAction("action_receive_cancel_control_trip_msg_by_push");
        filter.addAction("action_receive_cancel_control_leave_trip_msg_by_push");
        filter.addAction("action_driver_sctx_err");
        filter.addAction("action_driver_caution_by_map");
        //IM 消息
        filter.addAction("receive_new_message_action");
        // flutter回调
        filter.addAction("action_flutter_route_change_event");
        // Both route action names end up in the same switch branch in the receiver.
        filter.addAction("DGFlutterRouteChangeEvent");
        filter.addAction("CheckNativeInputChannelEvent");
        LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver, filter);
    }

    /*
     * 清除订单数据
     */
    private void clearOrderBroadcastData() {
        // Any failure while reading the order or the config is printed and ignored, so
        // construction continues.
        try {
            NOrderInfo currentOrderInfo = OrderManager.getInstance().getCurrentOrder();
            if (currentOrderInfo != null) {
                String serialOrderId = BroadOrderConfig.getInstance().getSerialOrderId();
                // A stored id is cleared only when it is non-blank and equal to the current order
                // id. For example, a serial id "A" with current order "A" is reset to "", while a
                // serial id "B" is kept.
                if (!(TextUtil.isBlank(serialOrderId)) && TextUtils.equals(serialOrderId, currentOrderInfo.mOrderId)) {
                    BroadOrderConfig.getInstance().saveSerialOrderId("");
                }

                String pendingOrderId = BroadOrderConfig.getInstance().getPendingOrderId();
                if (!(TextUtil.isBlank(pendingOrderId)) && TextUtils.equals(pendingOrderId, currentOrderInfo.mOrderId)) {
                    BroadOrderConfig.getInstance().setPendingOrderId("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤醒并申请定位用的WakeLock
     */
    private void enableLocationCollect() {
        // Wakes the device, then acquires with the same argument 1 that pauseLocationCollect
        // passes when releasing, so each resume/pause pair balances.
        WakeLockManager.getInstance().wakeUp();
        WakeLockManager.getInstance().acquireWakeLock(1);
    }

    /**
     * 释放定位用的WakeLock
     */
    private void pauseLocationCollect() {
        WakeLockManager.getInstance().releaseWakeLock(1);
    }

    /**
     * 连接推送并请求定位
     */
    private void initPushAndConfig() {
        // Connects only when push is down, passing the user id and access token stored in
        // ImConfigPreferences. Locating is then started on every call, whether push was connected
        // or not.
        if (!TPushManager.getInstance().isConnected()) {
            String pushFullTime = ImConfigPreferences.getInstance().getUserId();
            String configTime = ImConfigPreferences.getInstance().getAccessToken();
            PushConnector.getInstance(context.getApplicationContext())
                    .connect(pushFullTime, configTime);
        }

        //请求定位
        LocationProvider locationProvider = LocationProvider.getInstance();
        locationProvider.startLocating();
    }

    /**
     * 根据当前订单刷新提示
     */
    private void refreshOrderFlow() {
        // Re-shows the stored tip for the serving order when no tip is currently showing. If
        // fetching the order throws, orderInfo stays null and nothing is shown.
        String info = TipManager.getInstance().getTip();
        NOrderInfo orderInfo = null;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orderInfo != null && !TipManager.getInstance().isShowing()) {
            // For a carpool order the tip text only has to contain the order id, and its status
            // must be visible to TipManager. Any other order needs an exact id match. For example,
            // tip "123" with order "123" shows that tip with the order's status.
            if (orderInfo.isCarPool() && (info.contains(orderInfo.mOrderId))
                    && (TipManager.getInstance().isVisible(orderInfo.mStatus))) {
                TipManager.getInstance().showTip(orderInfo.mOrderId, orderInfo.mStatus);
            } else if (TextUtils.equals(orderInfo.mOrderId, info)) {
                TipManager.getInstance().showTip(info, orderInfo.mStatus);
            }
        }
    }

    /**
     * Single receiver for every action added in registerEventReceivers. Each case reads its own
     * extras and decides between updating the controller, the fragment, the dialogs or the parking
     * guidance.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            NOrderInfo orderInfo = null;
            switch (intent.getAction()) {
                case "action_order_status_changed":
                case "action_carpool_order_notification":
                    // Falls back to 1025 when reading the serving order throws, so
                    // CollectInfoManager is still updated before the intent is forwarded to the
                    // controller.
                    int orderStatus = 1025;
                    try {
                        orderStatus = OrderServingClient.getCurrentServingOrder().getOrderStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CollectInfoManager.getInstance().updateStatus(orderStatus);
                    viewController.onNewIntent(intent);
                    break;
                case "action_order_grab_success":
                    // 抢到订单成功后
                    // 如果发现联单号为空，则执行抢单的流程
                    String seriesOrder = intent.getStringExtra("series_orderid");
                    // Only a grab without a "series_orderid" extra is handed to the fragment's
                    // new-order flow. A grab with a series id is ignored here.
                    if (TextUtils.isEmpty(seriesOrder)) {
                        if (getFragment() != null) {
                            ((ServingFlutterFragment) getFragment()).handleNewOrderIntent(intent);
                        }
                    }
                    break;
                case "action_flutter_route_change_event":
                case "DGFlutterRouteChangeEvent":
                    // flutter页面变更了
                    String newRoute = intent.getStringExtra("data");
                    DriverLogger.getInstance().d3("hahah_tag", "data : " + newRoute);
                    // Stores the route so onResume2 can reapply the float-window mode, then
                    // applies it now and refreshes push and the tip if the route is the serving
                    // page.
                    routeChangeData = newRoute;
                    updateFloatWindowForRoute(newRoute);
                    refreshOnServingRoute(newRoute);
                    break;
                case "CheckNativeInputChannelEvent":
                    notifyInputChannelReady();
                    break;
                case "receive_new_message_action":
                    ArrayList<IMMessage> messages = intent.getParcelableArrayListExtra(IMEventDispatcher.IM_MESSAGE_EXTRA);
                    try {
                        orderInfo = OrderServingClient.getCurrentServingOrder();
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        DriverLogger.getInstance().e3("hahah_tag", msg);
                        // If the serving order cannot be read, the whole message batch is dropped.
                        return;
                    }
                    if (!CollectionUtils.isEmpty(messages)) {
                        for (IMMessage message : messages) {
                            // With no order or a carpool order, each message is matched to its
                            // order through its IM session, and messages whose session maps to no
                            // order are skipped.
                            if (orderInfo == null || orderInfo.isCarPool()) {
                                String orderId = IMEngine.getInstance(ServingFlutterFragmentPresenter.this.context).getOrderIdBySession(String.valueOf(message.getSessionId()));
                                NOrderInfo sessionOrder = OrderServingClient.getOrderById(orderId);
                                if (sessionOrder != null) {
                                    handleNewMessage(message, intent, sessionOrder);
                                }
                            } else {
                                // Uses im_business_id when it is positive, otherwise business_id.
                                // For example, 0 and 260 give 260. Only messages whose session id
                                // equals the one built for this passenger are shown.
                                int uid = orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id;
                                long sessionId = ImUtils.getSessionId2(uid, orderInfo.passenger_id);
                                if (sessionId == message.getSessionId()) {
                                    handleNewMessage(message, intent, orderInfo);
                                }
                            }

                        }
                    }
                    break;
                case "action_driver_sctx_err":
                    showLocationErrorNotice();
                    break;
                case "action_driver_caution_by_map":
                    int cautionType = intent.getIntExtra("intent_key_driver_caution_type", 0);
                    ParkingData parkingStatus = intent.getParcelableExtra("intent_key_driver_parking_status");
                    // 接单状态下延时3秒再处理
                    if (DriverStatus.isReady()) {
                        // While DriverStatus is ready, the parking prompt runs 3000 ms later on
                        // the posted runnable. Otherwise it runs immediately on the receiver's
                        // thread.
                        ThreadUtil.postDelayed(() -> forwardParkingStatus(cautionType, parkingStatus), 3000);
                    } else {
                        handleParkingStatus(cautionType, parkingStatus);
                    }
                    break;
                case "action_receive_cancel_control_trip_msg_by_push":
                    DriverLogger.getInstance().d3("hahah_tag", "_TRIP_MSG_BY_PUSH :flutter 165消息");
                    TripCancelControlData TripCancelControl = (TripCancelControlData) intent.getSerializableExtra("params_cancel_control_trip_msg");
                    try {
                        orderInfo = OrderServingClient.getCurrentServingOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Records the oid before branching, so the force-cancel comparison below is
                    // made against this push's oid.
                    lastCancelTripId = TripCancelControl.getOid();
                    // A push with forceCancel 0 shows the control dialog when an activity is
                    // usable and an order exists. Any other value skips the dialog and may notify
                    // Flutter instead.
                    if (TripCancelControl.getForceCancel() == 0) {
                        lastCancelTripId = TripCancelControl.getOid();
                        if (ServingFlutterFragmentPresenter.this.getActivity() != null
                                && !PrivacyPolicyManager.getInstance().isActivityUnavailable(getActivity())
                                && orderInfo != null) {
                            // Returning here also skips the popup report below, so a duplicate
                            // push is not counted.
                            if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                                return;
                            }
                            cancelTripDialog = new TripCancelControlDialog(getActivity(),
                                    TripCancelControl, orderInfo.passenger_id, "cancel_control_push", true);
                            cancelTripDialog.show();
                            DriverLogger.getInstance().d3("hahah_tag", "_TRIP_MSG_BY_PUSH :flutter 165消息 显示");
                            // Stretches the dialog window to the full width after show, with a
                            // height that wraps its content.
                            Window window = cancelTripDialog.getWindow();
                            if (window != null) {
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            }

                        }

                        // Reported even when the dialog could not be shown because the activity or
                        // the order was missing.
                        OmegaEventTracker.reportPickRefusePopupShow(TripCancelControl.getOid());
                    } else {
                        if (lastCancelTripId.equals(TripCancelControl.getOid())) {
                            // Sends a false status with the oid and channel from the push through
                            // OrderChannelHolder.
                            OrderChannelHolder.INSTANCE.sendOrderStatus(false, TripCancelControl.getOid(), TripCancelControl.getChannel());
                        }

                    }
                    break;
                case "action_receive_cancel_control_leave_trip_msg_by_push":
                    DriverLogger.getInstance().d3("hahah_tag", "_TRIP_MSG_BY_PUSH : flutter 167消息");
                    TripCancelControlData cancelControl = (TripCancelControlData) intent.getSerializableExtra("params_cancel_control_trip_msg");
                    try {
                        orderInfo = OrderServingClient.getCurrentServingOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Same guards as the control dialog, but there is no forceCancel branch, and
                    // the leave-trip dialog is built without the source tag.
                    lastCancelTripId = cancelControl.getOid();
                    if (getActivity() != null && !PrivacyPolicyManager.getInstance().isActivityUnavailable(getActivity())
                            && orderInfo != null) {
                        if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                            return;
                        }
                        cancelTripDialog = new TripCancelDialog(getActivity(),
                                cancelControl, orderInfo.passenger_id, true);
                        cancelTripDialog.show();
                        DriverLogger.getInstance().d3("hahah_tag", "_TRIP_MSG_BY_PUSH : flutter 167消息 显示");
                        Window window = cancelTripDialog.getWindow();
                        if (window != null) {
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                    }

                    break;
            }
        }

        // Called from the delayed lambda so the 3000 ms path runs the same handling as the
        // immediate one.
        private void forwardParkingStatus(int cautionType, ParkingData parkingStatus) {
            handleParkingStatus(cautionType, parkingStatus);
        }
    };

    private void updateFloatWindowForRoute(String newRoute) {
        // The serving-page route, or an order that OrderServingStatus still reports as serving,
        // enables the in-service IM dialog. Any other route restores the IM float window.
        boolean isOnOrderRoute = "/serving_page".equals(newRoute) || OrderServingStatus.getInstance().isOrderServing();

        setFloatWindowEnabled(isOnOrderRoute);
    }

    private void setFloatWindowEnabled(boolean enable) {
        // The two IM displays are switched as a pair, so exactly one of them is enabled after each
        // call.
        if (enable) {
            //使用服务中IM弹窗，关闭IM悬浮窗
            ServingImDialog.enabled = true;
            IMFloatWindowController.setEnableFloatWindow(false);
        } else {
            //恢复IM悬浮窗
            IMFloatWindowController.setEnableFloatWindow(true);
            ServingImDialog.enabled = false;
        }
    }

    private void handleNewMessage(IMMessage imMessage, Intent intent, NOrderInfo orderInfo) {
        // Only messages of the two listed type values open the in-service IM popup. The action tip
        // is shown for every matched message.
        if (imMessage.getType() == 65536 || imMessage.getType() == 131072) {
            if (imView != null) {
                imView.show(imMessage, orderInfo);
            }
        }
        MessagePresenterWrapper.getInstance().showTip(intent.getAction());
    }

    private void dispatchParkingGuide(int cancalSelect, boolean isMessageAllow, boolean isMsgSelectedOnly, int cautionType, int[] ids) {
        // Overlay arguments pass through unchanged to the Flutter controller. With the night-mode
        // controller the guidance is only logged.
        if (viewController != null && (viewController instanceof FlutterServingController)) {
            ((FlutterServingController) viewController).showOverlay(cancalSelect, isMessageAllow, isMsgSelectedOnly, cautionType, ids);
        } else {
            DriverLogger.getInstance().logFile2("viewController为空");
        }
    }

    private void handleParkingStatus(int cautionType, ParkingData parkingStatus) {
        // Never reassigned, so the reported point flag below comes only from parkingStatus.
        boolean isPointStatus = false;
        switch (cautionType) {
            case 0:
                // Type 0 is dropped when get-on TTS is disabled, and that early return also skips
                // the report at the end.
                if (!ImConfigPreferences.getInstance().isGetOnTtsEnabled()) {
                    return;
                }
                TtsPlayer.playTtsWithDefaultPriority("dDriverMap", TextUtil.getString(R.string.GDriver_optimization_Get_on_DuPL));

                // The array holds the title that was spoken, then the confirm text and the cancel
                // text, the same order the float-window notice takes them in.
                dispatchParkingGuide(0, true, false, cautionType,
                        new int[]{
                                R.string.GDriver_optimization_Get_on_DuPL,
                                R.string.GDriver_optimization_Go_to_rFaC,
                                R.string.GDriver_optimization_Go_to_rFaC
                        });
                break;
            case 1:
                // Station guidance needs both the station TTS switch and a non-null parking
                // status. Otherwise the method returns without reporting.
                if (!ImConfigPreferences.getInstance().isStationTtsEnabled() || parkingStatus == null) {
                    return;
                }
                if (parkingStatus == ParkingData.STATION) { // 站点
                    int status = parkingStatus.getStatus();
                    TtsPlayer.playTtsWithDefaultPriority("dDriverMap", TextUtil.getString(R.string.GDriver_optimization_Get_on_Fsyv));
                    /*
                     * 状态为2或4时使用另一组按钮文案；
                     * 状态为1或2时选中文案
                     */
                    int cancal_content = R.string.GDriver_optimization_Direct_contact_JMQP;
                    int sure_content = R.string.GDriver_optimization_Pick_up_nfXE;
                    // Status 2 or 4 switches to the alternate button texts, and status 1 or 2
                    // marks the confirm text as selected. For example, 2 gives alternate texts and
                    // selected, 4 gives alternate texts unselected, and 1 gives the default texts
                    // selected.
                    if (status == 2 || status == 4) {
                        cancal_content = R.string.GDriver_optimization_Direct_contact_iroi;
                        sure_content = R.string.GDriver_optimization_Pick_up_gfnc;
                    }

                    // In the foreground the guidance goes to the Flutter overlay. In the
                    // background it becomes a floating tips window with the same texts.
                    if (AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
                        dispatchParkingGuide(0, true, status == 1 || status == 2, cautionType,
                                new int[]{
                                        R.string.GDriver_optimization_Get_on_Fsyv,
                                        sure_content,
                                        cancal_content
                                });
                    } else {
                        showFloatWindowNotice(TextUtil.getString(R.string.GDriver_optimization_Passenger_please_UDaK),
                                TextUtil.getString(R.string.GDriver_optimization_Get_on_Fsyv),
                                sure_content,
                                cancal_content,
                                (status == 1 || status == 2));
                    }
                } else if (parkingStatus == ParkingData.POINT) { // 参考点
                    // A reference point always uses one fixed text for both buttons and never
                    // pre-selects a message.
                    TtsPlayer.playTtsWithDefaultPriority("dDriverMap", TextUtil.getString(R.string.GDriver_point__NXFK));
                    if (AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
                        dispatchParkingGuide(0, true, false, cautionType,
                                new int[]{
                                        R.string.GDriver_point__NXFK,
                                        R.string.GDriver_point__eCQA,
                                        R.string.GDriver_point__eCQA
                                });
                    } else {
                        showFloatWindowNotice(TextUtil.getString(R.string.GDriver_optimization_Passenger_please_UDaK),
                                TextUtil.getString(R.string.GDriver_point__NXFK),
                                R.string.GDriver_point__eCQA,
                                R.string.GDriver_point__eCQA,
                                false);
                    }
                }
                break;
        }
        // Reached for every caution type except the early returns, including types other than 0
        // and 1. The flag is true only when the status is POINT.
        OmegaEventTracker.reportPromptByType(cautionType, parkingStatus == ParkingData.POINT ? true : isPointStatus);
    }

    private void showFloatWindowNotice(String content, String title, int selectedTitle, int select, boolean sendMsg) {
        // Builds a maximised floating tip that counts down 6000 ms. Clicking its button hides the
        // view and sends the selectedTitle text as a chat message. When sendMsg is set, a window
        // move sends a location request carrying the select text.
        FloatingConfig floatingConfig = new FloatingConfig.FloatingConfigBuilder()
                .setTitleText(title)
                .setButtonLayout(1)
                .setContentText(content)
                .setViewType(FloatingConfig.MODE_MAX)
                .setBackgroundColor(R.color.black)
                .setTrackingId(10008)
                .setCountDownMillis(6000)
                .setActionListener(new TipsActionListener() {
                    @Override
                    public void onButtonClick(BTN_OPER_TYPE type) {//点击确认按钮
                        DriverFloatViewManager.getInstance(BaseApplication.getApplication()).hideCustomView2();
                        ChatMessenger.getInstance().sendTextMessage(TextUtil.getString(selectedTitle));
                    }

                    @Override
                    public void onWindowMoved(int height, int xPixel) {
                        if (sendMsg) {
                            ChatMessenger.getInstance().sendLocationRequest(getActivity(), R.string.location_error_notice_im_title, select);
                        }
                    }
                }).build();
        DriverFloatViewManager.getInstance(BaseApplication.getApplication()).showTipsView(floatingConfig);
    }

    private void refreshOnServingRoute(String newRoute) {
        // Only the serving-page route re-checks the push connection, restarts locating and
        // refreshes the order tip.
        if ("/serving_page".equals(newRoute)) {
            //当前在服务中页面时刷新
            initPushAndConfig();
            refreshOrderFlow();
        }

    }

    /**
     * 通知可以由flutter处理input channel了
     */
    private void notifyInputChannelReady() {
        // Tells the fragment to fix its status mask once Flutter asks about the native input
        // channel. This does nothing if the fragment is already gone.
        if (getFragment() != null) {
            ((ServingFlutterFragment) getFragment()).setStatusMaskFixed();
        }
    }

}
