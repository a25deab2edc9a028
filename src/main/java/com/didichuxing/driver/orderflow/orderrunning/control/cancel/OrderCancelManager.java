/*
 * Handles the client side of order cancellation by the driver or by the passenger, through one
 * shared instance. For a driver cancel, the resend and forbidden flags are either taken as given
 * (cancelType -1) or fetched from the server first (cancelType 0). handleDispatchResponse may then
 * run OrderServiceStarter before onDriverCancelConfirmed records analytics, clears the
 * serial-order id and sends a synchronous local broadcast. For a passenger cancel, the code shows
 * a loading view and runs OrderServiceStarter. In its callback it sets status 7, clears charge
 * points, chooses between the serial-order, serving-order and carpool paths, and sends an
 * asynchronous local broadcast. State lives in the singletons it calls, such as OrderServingClient
 * and BroadOrderConfig.
 */
package com.didichuxing.driver.orderflow.orderrunning.control.cancel;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.finish.OrderServiceStarter;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient;
import com.didichuxing.driver.orderflow.common.net.model.NOrderDispatchResponse;
import com.didichuxing.driver.orderflow.ordercontrol.model.detail.DriverCancelInfo;
import com.didichuxing.driver.orderflow.ordercontrol.model.detail.OrderDetailInfo;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.NumProtectProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.page.PageNames;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.MetricsStore;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

public final class OrderCancelManager {
    private OrderCancelManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization makes that creation happen once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final OrderCancelManager INSTANCE = new OrderCancelManager();
    }

    public static OrderCancelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 处理司机取消订单
     */
    public void handleDriverCancelOrder(DriverCancelInfo info, String channel, final boolean enterResultPage) {
        // The id is read before the null check so the log line can print an empty string when info
        // is null.
        String oid = info == null ? "" : info.orderId;
        DriverLogger.getInstance().logFile2("OrderCancelManager handleDriverCancelOrder oid:" + oid);
        if (info == null) {
            return;
        }

        final String orderId = info.orderId;
        final boolean resend = info.resend;
        int cancelType = info.cancelType;

        if (TextUtil.isBlank(orderId)) {
            return;
        }

        // An empty travel id in info is filled in from OrderManager's record for this order id.
        final String travelId = TextUtil.isBlank(info.travelId) ? OrderManager.getInstance().getTravelId(orderId) : info.travelId;
        // With -1 the resend and forbidden flags already in info are used; with 0 they are fetched
        // from the server first; any other value does nothing.
        if (cancelType == -1) {
            handleDispatchResponse(resend, info.forbidden, orderId, travelId, channel, enterResultPage);
        } else if (cancelType == 0) {
            requestDriverCancel(orderId, travelId, channel, enterResultPage);
        }
    }

    private void requestDriverCancel(final String orderId, final String travelId, final String channel, final boolean enterResultPage) {
        // Attaching the current activity is wrapped so that a failure is only logged and the
        // server request still goes out.
        try {
            OrderServingClient.attachActivity(DriverApplication.getInstance().getCurrentActivity());
        } catch (Exception e) {
            DriverLogger.getInstance().logError(e.toString());
        }

        OrderCardClient client = new OrderCardClient();
        client.getResendResult(orderId, new ResponseListener<NOrderDispatchResponse>() {

            @Override
            public void onError(String url, NBaseResponse error) {
                // releaseMap is called on both the error and success paths after attachActivity
                // above; on error no cancel handling follows.
                OrderServingClient.releaseMap();
            }

            @Override
            public void onSuccess(String s, NOrderDispatchResponse response) {
                OrderServingClient.releaseMap();
                // A null response or a non-zero errno ends the flow silently. Otherwise only the
                // value 1 counts as true for each flag, e.g. forbidden 2 is treated as false.
                if (response == null || response.getErrno() != 0) {
                    return;
                }

                boolean resend = (response.resendResult == 1);
                boolean isForbidden = (response.forbidden == 1);
                handleDispatchResponse(resend, isForbidden, orderId, travelId, channel, enterResultPage);
            }
        });
    }

    /**
     * forbidden 时先提示；resend 时，forbidden 直接确认取消，否则先启动服务再确认取消
     */
    private void handleDispatchResponse(boolean resend, boolean forbidden, final String orderId, final String travelId, final String channel, final boolean enterResultPage) {
        // The forbidden toast is shown whenever forbidden is set, even when resend is false and
        // nothing else happens.
        if (forbidden) {
            ToastUtils.showInfo(R.string.driver_sdk_dispatch_toast_tips);
            SettingsProxy.getInstance().hasFlag(0);
        }

        // Without resend nothing is cancelled. With resend and forbidden, the cancel is confirmed
        // at once. With resend alone, the loading view stays up until OrderServiceStarter calls
        // after(), which hides it and then confirms.
        if (resend) {
            if (forbidden) {
                onDriverCancelConfirmed(orderId, travelId, channel, enterResultPage);
            } else {
                // Errors from showLoading are swallowed so the service start below still runs.
                try {
                    OrderStatusHelper.showLoading(DriverApplication.getInstance().getCurrentActivity());
                } catch (Exception e) {

                }
                OrderServiceStarter startHelper = new OrderServiceStarter();
                startHelper.start(orderId, new OrderServiceStarter.AfterListener() {
                    @Override
                    public void after() {
                        OrderStatusHelper.hideLoading();
                        onDriverCancelConfirmed(orderId, travelId, channel, enterResultPage);
                    }
                });
            }
        }
    }

    /**
     * Order-specific tracking needs the order to be found in OrderServingClient. If it is missing,
     * only a log line is written and the remaining steps still run.
     */
    private void onDriverCancelConfirmed(final String orderId, String travelId, final String channel, final boolean enterResultPage) {
        AnalysisManager.getInstance().trackDriverCancel(orderId, isCurrentOrder(orderId), channel);
        NOrderInfo orderInfo = OrderServingClient.getOrderById(orderId);
        if (orderInfo != null) {
            // Orders with mComboType 500 get an extra trip-terminate event with argument 2 here,
            // while the passenger path passes 1.
            if (orderInfo.mComboType == 500){
                AnalyticsEvents.trackTripTerminate(orderInfo.mOrderId, 2);
            }
            // Every registered MetricsStore receives im_business_id when it is positive, otherwise
            // business_id, paired with the passenger id; e.g. im_business_id 0 and business_id 260
            // stores 260.
            for (MetricsStore store : ServiceFactory.getService(MetricsStore.class)) {
                store.put(orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id, orderInfo.passenger_id);
            }
        } else {
            DriverLogger.getInstance().logFile2("Order " + orderId + " not found");
        }

        // If the cancelled order is the saved serial order, that id is reset to empty so later
        // getSerialOrderId checks no longer match it.
        if (TextUtils.equals(BroadOrderConfig.getInstance().getSerialOrderId(), orderId)) {
            BroadOrderConfig.getInstance().saveSerialOrderId("");
        }

        NumProtectProxy.getInstance().onError(orderId);
        // The broadcast goes out before setCurrentOrderId, and because it is synchronous, every
        // local receiver has already run when the current id is set.
        sendCancelBroadcast(orderId, travelId, channel, enterResultPage);
        OrderServingClient.setCurrentOrderId(orderId);

        AnalyticsEvents.trackCustomEvent("order_cancel_by_driver");
    }

    /**
     * Returns false for every order id.
     */
    @Deprecated
    public boolean canHandleCancel(String orderId) {
        return false;
    }

    private void sendCancelBroadcast(final String orderId, String travelId, String channel, final boolean enterResultPage) {
        if (TextUtil.isBlank(orderId)) {
            return;
        }

        // A failed current-order lookup is ignored; the passenger id extra is then left out and
        // the broadcast is still sent.
        NOrderInfo current = null;
        try {
            current = OrderManager.getInstance().getCurrentOrder();
        } catch (Exception e) {}

        Intent intent = new Intent("action_order_canceled_by_driver");
        intent.putExtra("params_oid", orderId);
        intent.putExtra("params_travel_id", travelId);
        intent.putExtra("params_enterResultPage", enterResultPage);
        intent.putExtra("channel", channel);
        if (current != null) {
            intent.putExtra("params_passenger_id", current.passenger_id);
        }
        // sendBroadcastSync delivers to local receivers on the calling thread before returning,
        // unlike the passenger broadcast, which is queued.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcastSync(intent);
    }

    /**
     * 处理乘客取消订单
     */
    public void handlePassengerCancelOrder(final OrderDetailInfo detail) {
        // The passenger path takes the order id from detail.driverName. A null detail or a blank
        // id is logged and ignored.
        String oid = detail == null ? "" : detail.driverName;
        DriverLogger.getInstance().logFile2("OrderCancelManager handlePassengerCancelOrder oid:" + oid);
        if (detail == null || TextUtil.isBlank(detail.driverName)) {
            DriverLogger.getInstance().e("OrderCancelManager", "intent or oid is null");
            return;
        }

        try {
            OrderStatusHelper.showLoading(DriverApplication.getInstance().getCurrentActivity());
        } catch (Exception e) {

        }

        // All cancel handling runs inside after(), so none of it happens until OrderServiceStarter
        // reports completion.
        OrderServiceStarter startHelper = new OrderServiceStarter();
        startHelper.start(detail.driverName, new OrderServiceStarter.AfterListener() {
            @Override
            public void after() {
                OrderStatusHelper.hideLoading();

                // Tracking records the cancelled id, the id of whichever order is currently
                // serving, whether the two match, and the top page name.
                AnalysisManager.getInstance().trackPassengerCancel(detail.driverName, getCurrentOrderId(), isCurrentOrder(detail.driverName), PageNames.getPageName(BaseRawActivity.getTopActivity()));
                AnalyticsEvents.trackCustomEvent("order_cancel_by_passenger");
                //订单取消
                OrderServingClient.updateOrderStatus(detail.driverName, 7);
                // The tracker receives the same order id and status 7 as the local update above.
                ServingOrderTracker.getInstance().reportUpdateServingOrder(1, detail.driverName, 7);

                NumProtectProxy.getInstance().onError(detail.driverName);
                NOrderInfo orderInfo = OrderServingClient.getOrderById(detail.driverName);
                if (orderInfo != null) {
                    for (MetricsStore store : ServiceFactory.getService(MetricsStore.class)) {
                        store.put(orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id, orderInfo.passenger_id);
                    }
                    if (orderInfo.mComboType == 500){
                        AnalyticsEvents.trackTripTerminate(orderInfo.mOrderId, 1);
                    }
                }

                ChargeManager.getInstance().clearPoints(detail.driverName);

                // This stays empty if no serving order can be read, so a non-empty orderUid then
                // never equals it.
                String currentTravelId = "";
                try {
                    currentTravelId = OrderServingClient.getCurrentServingOrder().mTravelId;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean serialCancelled = false;

                // 处理额外的一些事
                if (TextUtil.isBlank(detail.orderUid) || "0".equals(detail.orderUid)) {
                    // With a blank or "0" orderUid, the cancel is handled as a single order.
                    // isCancelForOtherOrder must run before clearCancelledOrder, because clearing
                    // resets the saved serial id and the check would then return false.
                    serialCancelled = isCancelForOtherOrder(detail);
                    clearCancelledOrder(detail);
                } else {
                    // A non-empty orderUid that differs from the serving travel id and belongs to
                    // the serial order takes the same single-order path. Anything else, including
                    // a cancel within the serving travel, goes to the carpool handler.
                    if (!detail.orderUid.equals(currentTravelId) && isCancelForOtherOrder(detail)) {
                        serialCancelled = isCancelForOtherOrder(detail);
                        clearCancelledOrder(detail);
                    } else {
                        handleCarpoolPassengerCancel(detail);
                    }
                }
                // The current id is set before the broadcast. orderUid goes out as the travel id
                // extra, and serialCancelled marks that a non-serving serial order was cancelled.
                OrderServingClient.setCurrentOrderId(detail.driverName);

                // 发送广播
                broadcastPassengerCancel(detail.driverName, detail.orderUid, serialCancelled);
            }
        });
    }

    /**
     * 是否是另一个连续单的订单被取消
     *
     * @return 连续单订单取消返回 true
     */
    private boolean isCancelForOtherOrder(OrderDetailInfo detail) {
        // Returns true only when a serving order exists, its id differs from the cancelled id
        // ignoring case, and the cancelled id equals the saved serial id exactly. E.g. serving A1,
        // cancelled B2 and serial B2 gives true; an empty serial id gives false.
        if (detail == null || TextUtil.isBlank(detail.driverName)) {
            return false;
        }
        String oid = null;
        // Any exception while reading the serving order leaves oid null, which makes the result
        // false.
        try {
            oid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtil.isBlank(oid) && !detail.driverName.equalsIgnoreCase(oid)) {
            if (detail.driverName.equals(BroadOrderConfig.getInstance().getSerialOrderId())) {
                return true;
            }
        }

        return false;
    }

    private boolean isCurrentOrder(String oid) {
        String currentOid = null;
        // A failed lookup leaves currentOid null before the comparison.
        try {
            currentOid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtil.equalsSafe(currentOid, oid);
    }

    private String getCurrentOrderId() {
        String currentOid = null;
        try {
            currentOid = OrderServingClient.getCurrentServingOrder().mOrderId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentOid;
    }

    @Deprecated
    public void release() {
    }

    private void clearCancelledOrder(OrderDetailInfo detail) {
        final String cancelOrderId = detail.driverName;
        if (TextUtil.isBlank(cancelOrderId)) {
            return;
        }

        // 如果是连续单的单取消了，不需要进入订单详情(结果页)
        if (cancelOrderId.equals(BroadOrderConfig.getInstance().getSerialOrderId())) {
            BroadOrderConfig.getInstance().saveSerialOrderId("");
            return;
        }

        // Otherwise the cancel page opens only when the cancelled id matches the serving order,
        // ignoring case. Lookup errors are printed and no page opens.
        try {
            String orderInService = OrderServingClient.getCurrentServingOrder().mOrderId;
            if (!TextUtil.isBlank(orderInService) && cancelOrderId.equalsIgnoreCase(orderInService)) {
                openOrderCancelPage(cancelOrderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openOrderCancelPage(String cancelOrderId) {
        if (TextUtil.isBlank(cancelOrderId)) {
            return;
        }

        // 如果当前已经在目标页面就不再打开
        if (isCurrentPageOrderPage()) {
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity; scene 4 and the order id travel as extras.
        Intent intent =  ActivityHelper.getInstance().getSettingsIntent(DriverApplication.getInstance())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("params_oid", cancelOrderId);
        intent.putExtra("params_scene", 4);
        DriverApplication.getInstance().startActivity(intent);
    }

    private void handleCarpoolPassengerCancel(final OrderDetailInfo detail) {
        if (detail == null || TextUtil.isBlank(detail.driverName)) {
            return;
        }

        // Only when no orders remain for the travel does the order page open. It uses the same
        // extras and flag as openOrderCancelPage, but without the check for already being on that
        // page.
        boolean isLast = isLastCarpoolPassenger(detail);
        DriverLogger.getInstance().logFile2("OrderCancelManager handleCarpoolPassengerCancel isLast:" + isLast);
        if (isLast) {
            Intent intent = ActivityHelper.getInstance().getSettingsIntent(DriverApplication.getInstance())
                    .putExtra("params_scene", 4)
                    .putExtra("params_oid", detail.driverName);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DriverApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 当前乘客是否是最后一个正在接驾和已接乘的拼车乘客
     */
    private boolean isLastCarpoolPassenger(OrderDetailInfo detail) {
        // The list is looked up by orderUid; isLast is true when that list is null or empty.
        List<NOrderInfo> orderList = OrderServingClient.getOrderList(detail.orderUid);
        boolean isLast = orderList == null || orderList.size() == 0;

        // The spoken text is detail.endAddress. If that is blank, a formatted message with the
        // passenger nickname from the local order is used instead. If neither yields text, nothing
        // is spoken or shown. This runs for every carpool cancel, last or not.
        String tts = detail.endAddress ;

        if (TextUtil.isBlank(tts)) {
            NOrderInfo info = OrderServingClient.getOrderById(detail.driverName);
            if (info != null) {
                tts = TextUtil.getFormattedStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_carpool_cancel_msg, info.mCarPoolPsgNickName);
            }
        }

        if (!TextUtil.isBlank(tts)) {
            TtsManager.speakWithPriority(tts, Priority.ORDER);
            ToastUtils.showInfoLong(tts);
            DriverLogger.getInstance().logLocation("showCarpoolCancel() play tts oid = " + detail.driverName);
        }

        return isLast;
    }

    /**
     * 播报乘客取消
     */
    public void broadcastPassengerCancel(String oid, String travelId, boolean isSerialOrder) {
        if (TextUtil.isBlank(oid)) {
            return;
        }
        Intent intent = new Intent("action_order_cancel_by_passenger");
        intent.putExtra("params_oid", oid);
        intent.putExtra("params_travel_id", travelId);
        intent.putExtra("params_is_serial_order", isSerialOrder);
        // The asynchronous sendBroadcast queues delivery, so receivers run later on the main
        // thread rather than before this returns.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * This overload marks the cancel as not a serial order.
     */
    public void broadcastPassengerCancel(String oid, String travelId) {
        broadcastPassengerCancel(oid, travelId,false);
    }

    /**
     * 判断当前页是不是订单页
     */
    private static boolean isCurrentPageOrderPage() {
        // Returns true only when the top activity's class name equals the component class of the
        // order-page intent. A missing activity, intent or component counts as not being on the
        // page, so openOrderCancelPage goes ahead.
        BaseRawActivity activity = BaseRawActivity.getTopActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = ActivityHelper.getInstance().getSettingsIntent(DriverApplication.getInstance());
        if (intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }
        if (activity.getClass().getName().equals(component.getClassName())) {
            return true;
        }
        return false;
    }
}
