/*
 * Finishes a served order. finishOrder loads the order and reads the payment flag, bill and extra
 * parameters from an optional Bundle. It then stamps the end position and time, triggers the
 * charge and collected-data uploads, and submitFinish sends the finish request through BffCaller.
 * The response callback routes on errno: zero runs onFinishSuccess, which marks the order
 * finished, broadcasts completion and hands off to the trip-end callback; other codes lead to an
 * error handler, a serving alert, a code-entry dialog or a failure notification. Instance fields
 * carry the order, callback, payment flag, bill and extra parameters between these steps. The
 * static pendingCode keeps an entered code across instances, and it is attached only to requests
 * for the same order.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.helper.SecurityReporter;
import com.didichuxing.driver.homepage.destination.DestinationStatusManager;
import com.didichuxing.driver.model.CancelOrderModel;
import com.didichuxing.driver.orderflow.IOrderServingCallbacks;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didichuxing.driver.orderflow.common.net.callback.OrderAwareCallback;
import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.driver.ui.CodeInputView;
import com.didichuxing.driver.ui.dialogs.CodeInputDialog;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.analysis.AnalysisTracker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.collect.filter.PendingFlagFilter;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.driver.core.support.util.AnalyticsSender;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;
import com.garvidor.didi.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Submits the finish-order request and handles its result.
 */
public class FinishOrderUtil {
    /**
     * Set from OrderServingClient in finishOrder. The request builder, response callbacks, alert
     * handlers and success chain all read it afterwards.
     */
    protected NOrderInfo orderInfo;
    /**
     * Receives onFinishFailure, onFinishSuccess or onTripEnd. It may be null, in which case those
     * outcomes are only logged or skipped.
     */
    IOrderServingCallbacks.ITripEndCallback tripEndCallback;
    /**
     * Sent as is_offline_paid, 1 when true and 0 when false.
     */
    private boolean offlinePay;

    /**
     * Extra request parameters taken from the bundle. Entries with non-blank keys and non-null
     * values are added to the request after the bill fees. The nested serving alert may also add
     * scene here.
     */
    protected HashMap<String, Object> extraParams;

    /**
     * Bill passed in through the bundle. Each non-null bill_info entry becomes a request parameter
     * named by its fee_key.
     */
    private NOrderEndChargeResponse endChargeResponse;


    /**
     * The code-entry dialog currently shown, kept so that a later response can dismiss it or clear
     * its input.
     */
    private CodeInputDialog codeDialog;

    /**
     * Static, so it outlives this instance and is shared by all instances. It is cleared on errno
     * 0, 5033 and 5034.
     */
    private static PendingCode pendingCode;

    /**
     * Pairs an entered code with the order id it was typed for, so that submitFinish can ignore it
     * for any other order.
     */
    private static class PendingCode {
        public PendingCode(String orderId, String code) {
            this.orderId = orderId;
            this.code = code;
        }
        public String orderId;
        public String code;
    }

    /**
     * Returns without doing anything when no serving order matches oid. Otherwise it prepares the
     * order state and submits with the needControl value taken from the bundle.
     */
    public void finishOrder(final String oid, IOrderServingCallbacks.ITripEndCallback callBack, Bundle bundle) {
        orderInfo = OrderServingClient.getOrderById(oid);
        if (null == orderInfo) {
            return;
        }

        tripEndCallback = callBack;

        if (bundle != null) {
            // The bundle's offline-pay flag defaults to the order's mIsOfflinePay == 1. It
            // survives only when a bill is also present; without a bill, the else branch resets it
            // to the order's own value.
            offlinePay = bundle.getBoolean("extra_data_order_offline_pay_key", orderInfo.mIsOfflinePay == 1);
            if (bundle.getSerializable("extra_data_order_bill_key") != null) {
                endChargeResponse = (NOrderEndChargeResponse) bundle.getSerializable("extra_data_order_bill_key");
            } else {
                offlinePay = orderInfo.mIsOfflinePay == 1;
            }
            Serializable serializable = bundle.getSerializable("parameter_finish_order_bundle");
            if (null != serializable) {
                // The need-control entry is removed so it is not forwarded as an extra request
                // parameter. Its value is read separately by readNeedControl and sent as
                // needControl.
                extraParams = (HashMap<String, Object>) serializable;
                extraParams.remove("key_finish_is_need_control");
            }
        } else {
            offlinePay = orderInfo.mIsOfflinePay == 1;
        }

        // The end coordinates and time must be stamped before the request is built, because
        // buildFinishRequest reads them.
        recordEndPosition();
        // 模拟计费结束
        ChargeManager.getInstance().uploadManual();

        // 立即上传收集数据
        CollectInfoManager.getInstance().instantUpload();

        // A missing bundle or key yields -1, which becomes 1 below. So a plain finish sends
        // needControl 1, while resetAndFinish sends 0.
        int needControl = readNeedControl(bundle);

        if (needControl == -1) {
            needControl = 1;
        }

        submitFinish(needControl);
    }

    /**
     * Returns -1 for a null bundle or an absent key, which leaves the default to the caller.
     */
    private int readNeedControl(Bundle bundle) {
        if (null == bundle) {
            return -1;
        }
        return bundle.getInt("key_finish_is_need_control", -1);
    }

    /**
     * Shows loading, builds and sends the request, then reports the attempt to the tracker. The
     * stored code goes along only when it was entered for this same order. For example, a code
     * typed for order A is ignored while order B is being finished.
     */
    private void submitFinish(int needControl) {
        String code = null;
        if (pendingCode != null && orderInfo != null && TextUtil.equalsSafe(pendingCode.orderId, orderInfo.mOrderId)) {
            code = pendingCode.code;
        }
        Activity activity = DriverApplication.getInstance().getCurrentActivity();
        // Used only in the log line to tell which activity received the loading dialog. It is 0
        // when there is no current activity.
        int position = activity == null ? 0 : activity.hashCode();
        DriverLogger.getInstance().logFile("showLoadingDialog hashCode = " + position);
        OrderStatusHelper.showLoading(activity);
        BffRequest request = buildFinishRequest(needControl, code, new OrderAwareCallback<NFinishOrderResponse>() {

            @Override
            public void onError(String moduleName, NBaseResponse response) {
                // Transport-level failure: hides loading and passes the response to the callback's
                // onFinishFailure, then tracks the failure event.
                handleFinishFailure(response, false);

                // 结束订单失败的统计
                AnalyticsEvents.trackTravelEvent("gopick_dFinishOrder_fail", orderInfo.mOrderId,
                        orderInfo.mTravelId);
            }

            @Override
            public void onSuccess(String moduleName, final NFinishOrderResponse response) {
                DriverLogger.getInstance().logFile2("FinishOrderUtil onReceiveResponse ");
                OrderStatusHelper.hideLoading();
                if (response != null) {
                    // Resets the end coordinates to 0 after any non-null response. A resubmission
                    // runs recordEndPosition again, which takes a fresh location whenever
                    // isValidCoordinate rejects the stored pair.
                    orderInfo.mLocalOrderData.mEndLat = 0;
                    orderInfo.mLocalOrderData.mEndLng = 0;
                    ServingOrderTracker.getInstance().reportOrderFinishResponse(orderInfo == null ? "" : orderInfo.mOrderId, response.getErrno());
                    // Any errno other than 5034 closes the code dialog. On 5034 the dialog stays
                    // open so the code can be typed again.
                    if (response.getErrno() != 5034 && codeDialog != null) {
                        codeDialog.dismiss();
                        codeDialog = null;
                    }
                    // On success the stored code is discarded, then the success chain runs and the
                    // destination status is refreshed.
                    if (response.getErrno() == 0) {
                        pendingCode = null;
                        onFinishSuccess(response);

                        DestinationStatusManager.INSTANCE.fetchDestinationStatus();
                        AnalyticsEvents.trackTravelEvent("gopick_dFinishOrder_success", orderInfo.mOrderId,
                                orderInfo.mTravelId);
                        AnalyticsSender.INSTANCE.sendEvent(
                                "gopick_dFinishOrder_success", null);
                    } else {
                        if (response.getErrno() == 3009) {
                            // Passes the response to OrderStatusHelper along with the current
                            // activity and the order id.
                            OrderStatusHelper.handleOrderError(DriverApplication.getInstance().getCurrentActivity(), response, orderInfo.mOrderId);
                        } else if (response.getErrno() == 5011070) {
                            // The alert is shown only when the response carries data and
                            // alertInfo. Otherwise nothing more happens, since loading was already
                            // hidden.
                            if (response.data != null && response.data.alertInfo != null) {
                                showServingAlert(response, orderInfo.mOrderId, false);
                            }
                        } else if (response.getErrno() == 5033) {
                            // Discards any old code before prompting. When an explanation is
                            // present, loading is turned off, and a new CodeInputDialog on the top
                            // activity replaces any open one.
                            pendingCode = null;
                            if (response.express_code_explain != null) {
                                OrderStatusHelper.hideLoading();
                                Intent intent = new Intent();
                                intent.setAction("action_order_state_loading");
                                intent.putExtra("parameter_order_state_loading_bundle", false);
                                // Tells action_order_state_loading receivers to drop their loading
                                // state, because the extra is false.
                                LocalBroadcastManager
                                        .getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                                BaseRawActivity currentActivity = BaseRawActivity.getTopActivity();
                                if (currentActivity != null) {
                                    if (codeDialog != null) {
                                        codeDialog.dismiss();
                                    }
                                    codeDialog = new CodeInputDialog(currentActivity);
                                    codeDialog.showExpressCodeDialog(orderInfo.mOrderId,
                                            response.express_code_explain, new CodeInputView.InputCompleteListener() {
                                                @Override
                                                public void onInputComplete(String code) {
                                                    AnalyticsEvents.trackReceiveCodeCheck(orderInfo.mOrderId);
                                                    // Stores the typed code for this order and stamps
                                                    // the end position again. It then resubmits with the
                                                    // same needControl, so the retry carries both the
                                                    // code and fresh end data.
                                                    pendingCode = new PendingCode(orderInfo.mOrderId, code);
                                                    recordEndPosition();
                                                    submitFinish(needControl);
                                                }
                                            });
                                }
                            }
                        } else if (response.getErrno() == 5034) {
                            // Keeps the dialog open. It clears the stale code, shows the server
                            // message, or the network-error string when that message is blank, and
                            // empties the input for another try.
                            pendingCode = null;
                            AnalyticsEvents.trackReceiveCodeError(orderInfo.mOrderId);
                            OrderStatusHelper.hideLoading();
                            Intent intent = new Intent();
                            intent.setAction("action_order_state_loading");
                            intent.putExtra("parameter_order_state_loading_bundle", false);
                            LocalBroadcastManager
                                    .getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                            String networkError = TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_network_error);
                            ToastUtils.showInfo(TextUtil.isBlank(response.getErrmsg())
                                    ? networkError : response.getErrmsg());
                            if (codeDialog != null) {
                                codeDialog.clearCodeInput();
                            }
                        } else {
                            // Every other non-zero errno takes the generic failure path with
                            // isNotEqualsZero set to true.
                            handleFinishFailure(response, true);
                        }
                    }
                }
            }
        });

        // buildFinishRequest returns null only when orderInfo is null. In that case loading is
        // hidden and nothing is sent or reported.
        if (request == null) {
            OrderStatusHelper.hideLoading();
            return;
        }
        BffCaller.getInstance().callWithRequest(request);

        // Reports the attempt right after dispatch. The server's answer is reported separately in
        // onSuccess.
        ServingOrderTracker.getInstance().reportOrderFinish(orderInfo == null ? "" : orderInfo.mOrderId);
    }

    /**
     * Shows data.alertInfo, or data.nestedAlertInfo when nested is true. Option 5 reopens the
     * alert in nested form. Option 1 resubmits through resetAndFinish, option 2 turns loading off,
     * option 3 posts a cancel event, option 4 logs an event, and option 6 dials the order's phone.
     */
    private void showServingAlert(final NFinishOrderResponse response, final String orderId, final boolean nested) {
        String scene = response.data.scene;
        OrderStatusHelper.showServingAlert(scene, nested ? response.data.nestedAlertInfo : response.data.alertInfo, new OperationClickListener() {
            @Override
            public void onClick(int view) {
                switch (view) {
                    case 1:
                        // Only a confirm on the nested alert adds scene to extraParams, creating
                        // the map if the bundle supplied none. Scene is then sent with this
                        // resubmission and with any later request from this instance.
                        if (nested) {
                            if (extraParams == null) {
                                extraParams = new HashMap<>();
                            }
                            extraParams.put("scene", response.data.scene);
                        }
                        resetAndFinish();
                        break;
                    case 2:
                        Intent intent = new Intent();
                        intent.setAction("action_order_state_loading");
                        intent.putExtra("parameter_order_state_loading_bundle", false);
                        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                        break;
                    case 3:
                        // 取消
                        EventBus.getDefault().post(new CancelOrderModel(orderId, "finish_serving_control"));
                        break;
                    case 4:
                        // 日志收集
                        ActivityHelper.getInstance().logEvent(orderInfo.mOrderId, response.data.scene);
                        break;
                    case 5:
                        showServingAlert(response, orderId, true);
                        break;
                    case 6:
                        // 拨打电话
                        AppInfoUtil.callPhone(BaseRawActivity.getTopActivity(), orderInfo.mPhone);
                        break;
                }
            }
        });

    }

    /**
     * Repeats finishOrder's preparation (end stamp, charge upload and data upload) and resubmits
     * with needControl 0, instead of the default of 1.
     */
    private void resetAndFinish() {
        recordEndPosition();

        // 模拟计费结束
        ChargeManager.getInstance().uploadManual();

        // 立即上传收集数据
        CollectInfoManager.getInstance().instantUpload();
        submitFinish(0);
    }

    /**
     * Logs errno and errmsg joined by "|", or NULL plus the flag when there is no response, before
     * notifying.
     */
    private void handleFinishFailure(NBaseResponse response, boolean isNotEqualsZero) {
        DriverLogger.getInstance().logFile2(
                "FinishOrderUtil handleFinishOrderFail "
                        + ((response == null) ? "NULL" + "isErrNoNotEqualsZero:" + isNotEqualsZero : response.getErrno() + "|" + response.getErrmsg()));

        notifyFinishFailure(response, isNotEqualsZero);
    }

    /**
     * Hides loading and passes the raw response, which may be null, to the callback's
     * onFinishFailure.
     */
    private void notifyFinishFailure(NBaseResponse response, boolean isErrNoNotEqualsZero) {
        String errMsg = TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_network_error);
        OrderStatusHelper.hideLoading();

        if (tripEndCallback != null) {
            tripEndCallback.onFinishFailure(response);
        }
    }

    /**
     * Shows loading and ignores any exception raised while showing it. OrderServiceStarter then
     * runs for this order, and its after() continues the chain in a fixed order.
     * sendFinishBroadcast removes this order from OrderManager before gotoOrderDetail looks up the
     * trip's orders.
     */
    protected void onFinishSuccess(final NFinishOrderResponse response) {
        try {
            OrderStatusHelper.showLoading(DriverApplication.getInstance().getCurrentActivity());
        } catch (Exception e) {

        }
        new OrderServiceStarter().start(orderInfo.mOrderId, new OrderServiceStarter.AfterListener() {
            @Override
            public void after() {
                OrderStatusHelper.hideLoading();
                markOrderFinished();
                reportStopCharge(orderInfo.mOrderId);
                sendFinishBroadcast();
                gotoOrderDetail(response);
            }
        });
    }

    /**
     * Sends action.get.dayinfo asynchronously, then sends the finish broadcast synchronously, so
     * its receivers run before the order is removed. The business id prefers im_business_id when
     * it is positive; for example, im_business_id 0 with business_id 7 sends 7.
     */
    public void sendFinishBroadcast() {
        DriverLogger.getInstance().logFile2("FinishOrderUtil ------ sendFinishOrderBroadcast()");

        Application application = DriverApplication.getInstance().getApplication();
        Intent dayincentive = new Intent("action.get.dayinfo");
        LocalBroadcastManager.getInstance(application).sendBroadcast(dayincentive);

        // 发出订单完成广播
        Intent ifinish = new Intent("action_order_finish_success");
        ifinish.putExtra("order_business_id",
                orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id);
        ifinish.putExtra("order_passenger_id", orderInfo.passenger_id);
        ifinish.putExtra("params_oid", orderInfo.mOrderId);
        LocalBroadcastManager.getInstance(application).sendBroadcastSync(ifinish);

        // 从TripList移除
        OrderManager.getInstance().removeOrder(orderInfo.mOrderId);
    }

    /**
     * 跳转至订单详情页
     */
    protected void gotoOrderDetail(NFinishOrderResponse response) {
        // Flushes analytics first. It then reports either the end of the trip or this order's
        // success, depending on whether orders remain under the travel id.
        AnalysisTracker.getInstance().flush();
        List<NOrderInfo> orderList = OrderManager.getInstance().getOrdersByTravelId(orderInfo.mTravelId);
        DriverLogger.getInstance().logFile2("FinishOrderUtil gotoOrderDetailPage() orderList Size = " + orderList.size());
        // Only values of 0 or more are persisted. A value of -1 or lower leaves the stored count
        // unchanged.
        if (response.getDestRemainingNum() > -1) {
            OrderSetting.getInstance().persistDestRemainingNum(response.getDestRemainingNum());
        }
        // With no orders left under this travel id, only onTripEnd is called. Otherwise
        // onFinishSuccess is called, completed orders are cleared, and onOrderEnded runs if the
        // exit flag is set.
        if (CollectionUtils.isEmpty(orderList)) {
            if (tripEndCallback != null) {
                tripEndCallback.onTripEnd();
            }
        } else {
            if (tripEndCallback != null) {
                tripEndCallback.onFinishSuccess(response);
            } else {
                DriverLogger.getInstance().logFile("FinishOrderUtil CallBack NULL  mCallBack = " + tripEndCallback);
            }
            clearOrders(orderList);
            if (TripFlowState.isOrderExitFlagSet()) {
                OrderStatusHelper.onOrderEnded();
            }
        }
        DriverLogger.getInstance().logFile2("dFinishOrder  handleFinishOrderResultSuccess");
    }

    protected void clearOrders(final List<NOrderInfo> orderList) {
        // For a non-empty list it removes the trip's completed orders, sets pendingFlag to 1 and
        // uploads collected data immediately. An empty list only produces the log line.
        DriverLogger.getInstance().logFile2("FinishOrderUtil clearOrder() orderList Size = " + orderList.size());
        if (!CollectionUtils.isEmpty(orderList)) {
            OrderManager.getInstance().removeCompletedOrders(orderInfo.mTravelId);
            PendingFlagFilter.pendingFlag = 1;
            // 订单完成后立即上传数据
            CollectInfoManager.getInstance().instantUpload();
        }
    }


    /**
     * 标记订单完成，设定状态为完成
     */
    protected void markOrderFinished() {
        // Does nothing without an order. Otherwise it sets status 5 both locally and in
        // OrderManager, reports the change, and resets seven ServingPreference flags to false.
        if (orderInfo == null) {
            return;
        }

        // 标记当前订单已完成
        orderInfo.mStatus = 5;
        OrderManager.getInstance().setOrderStatus(orderInfo.mOrderId, orderInfo.mStatus);
        ServingOrderTracker.getInstance().reportUpdateServingOrder(2, orderInfo.mOrderId, orderInfo.mStatus);


        ServingPreference.getInstance().setBroadcastTts(false);
        ServingPreference.getInstance().setArriveFromStationPlay(false);
        ServingPreference.getInstance().setNotifyApi(false);
        ServingPreference.getInstance().setHasCashPayNotify(false);
        ServingPreference.getInstance().setHasDestOneMinNotify(false);
        ServingPreference.getInstance().setHasPlayPaymentChangeVoice(false);
        ServingPreference.getInstance().setBroadcastLostAndFound(false);
    }

    /**
     * Keeps the existing end coordinates when isValidCoordinate accepts them; otherwise it takes
     * the current location. The end time is always set from NTP milliseconds, and the updated
     * order is stored back in OrderManager and reported. If even the fresh location fails the
     * check, a charge analytics event is tracked, but the request is still sent.
     */
    private void recordEndPosition() {
        StringBuilder stringBuilder = new StringBuilder("finish order clicked");

        boolean canSetEndLatLng = CoordinateUtils.isValidCoordinate(orderInfo.mLocalOrderData.mEndLat, orderInfo.mLocalOrderData.mEndLng);
        if (!canSetEndLatLng) {
            stringBuilder.append("end latLng is invalid, try to update");
            orderInfo.mLocalOrderData.mEndLat = LocationProvider.getInstance().getLatitude();
            orderInfo.mLocalOrderData.mEndLng = LocationProvider.getInstance().getLongitude();
        } else {
            stringBuilder.append("end lat lng is ok");
        }


        orderInfo.mLocalOrderData.mEndTime = TimeUtils.getNtpTimeMillis();

        DriverLogger.getInstance().logFile2("end lat/lng = " + orderInfo.mLocalOrderData.mEndLat + "/" + orderInfo.mLocalOrderData.mEndLng);
        // 更新点击的时候记录的本地数据
        OrderManager.getInstance().addOrder(orderInfo);
        ServingOrderTracker.getInstance().reportUpdateOrderInfo(8, orderInfo);
        DriverLogger.getInstance().logFile2(stringBuilder.toString());

        DriverLogger.getInstance().logFile2(">>order done, try to send finish order");

        // 计费业务: 终点经纬度上报异常
        if (!CoordinateUtils.isValidCoordinate(orderInfo.mLocalOrderData.mEndLat, orderInfo.mLocalOrderData.mEndLng)) {
            AnalyticsEvents.trackChargeEndLatlngZero();
        }
    }


    /**
     * Returns null when there is no order. Parameters are added in a fixed order: the fixed
     * fields, the code when it is non-blank, the bill fees, then the extra parameters, skipping
     * blank keys and null values. dest_timestamp is in seconds; for example, mEndTime 12345678
     * becomes 12345.
     */
    private BffRequest buildFinishRequest(int needControl, String code, ResponseListener<NFinishOrderResponse> listener) {
        if (null == orderInfo) {
            return null;
        }

        BffRequest<NFinishOrderResponse> request = new BffRequest<>("driver/dFinishOrder", listener);

        request.putParam("oid", orderInfo.mOrderId).putParam("dest_lng",
                orderInfo.mLocalOrderData.mEndLng)
                .putParam("dest_lat", orderInfo.mLocalOrderData.mEndLat)
                .putParam("new_price_conf", 1)
                .putParam("dest_timestamp", orderInfo.mLocalOrderData.mEndTime / 1000L)
                .putParam("plutus_data", OrderManager.getInstance().getPlusData(orderInfo.mOrderId))
                .putParam("is_offline_paid", offlinePay ? 1 : 0)
                .putParam("needControl", needControl);

        if (!TextUtil.isBlank(code)) {
            request.putParam("code", code);
        }

        if (endChargeResponse != null && endChargeResponse.bill_info != null) {
            int size = endChargeResponse.bill_info.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    NOrderEndChargeResponse.OrderFeeInfo info = endChargeResponse.bill_info.get(i);
                    if (info != null) {
                        request.putParam(info.fee_key, info.fee_value);
                    }
                }
            }
        }

        if (null != extraParams) {
            for (String key : extraParams.keySet()) {
                if (TextUtil.isBlank(key) || extraParams.get(key) == null) {
                    continue;
                }
                request.putParam(key, extraParams.get(key));
            }
        }

        return request;
    }

    /**
     * Skips the security report when the order id is blank.
     */
    private void reportStopCharge(String bid) {
        if (TextUtil.isBlank(bid)) {
            return;
        }

        SecurityReporter.reportSecurity("event_stop_charge", bid);
    }


}
