/*
 * Reports to the server that the driver has reached the order's first way point and handles each
 * kind of reply. arriveWayPoint sends that way point, its status and the way-point version.
 * ArriveWayPointCallback then does one of four things: adopts a newer way-point list and
 * broadcasts an order change, applies a passenger route change, shows a toast, or opens a control
 * dialog. Confirming that dialog resets the way point's status to 0 and calls arriveWayPoint
 * again. That resend uses a listener which, on network failure, broadcasts a request for a retry
 * dialog.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.waypoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.protobuf.WayPointChangeHandler;
import com.didi.protobuf.model.OrderModifyModel;
import com.didi.gsui.main.CancelOrderManager;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NArriveWayPointResponse;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

public class ArriveWayPointHelper {

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Keeps the request's inputs so the reply updates the same NOrderInfo instance and reuses its
     * id and context.
     */
    static class ArriveWayPointCallback implements ResponseListener<NArriveWayPointResponse> {
        final RetryListener retryListener;
        final NOrderInfo orderInfo;
        final String orderId;
        final Context context;

        /**
         * Used only for the resend from the control dialog, so a network error there broadcasts
         * action_show_retry_dialog instead of calling the first caller's listener.
         */
        static class RetryDialogListener implements RetryListener {
            RetryDialogListener() {
            }

            @Override
            public void onRetry() {
                DriverLogger.getInstance().logFile("ArrivedMidway send action_show_retry_dialog");
                LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(new Intent("action_show_retry_dialog"));
            }
        }

        static class ControlDialogClickListener implements OperationClickListener {
            final NOrderInfo orderInfo;
            final String orderId;
            final Context context;

            ControlDialogClickListener(String orderId, Context context, NOrderInfo orderInfo) {
                this.orderId = orderId;
                this.context = context;
                this.orderInfo = orderInfo;
            }

            /**
             * Button codes: 1 resets the first way point's status to 0 and resends, 2 only resets
             * the status, 3 starts order cancellation, and other values do nothing. Confirm needs
             * a context, and without one it skips the reset too.
             */
            @Override
            public void onClick(int i) {
                if (i != 1) {
                    if (i == 2) {
                        DriverLogger.getInstance().logFile("ArrivedMidway showControlDialog action_type_dismiss");
                        if (!(this.orderInfo == null || this.orderInfo.way_point_info == null || !CollectionUtils.isNotEmpty(this.orderInfo.way_point_info.way_points))) {
                            this.orderInfo.way_point_info.way_points.get(0).status = 0;
                        }
                    } else if (i == 3) {
                        CancelOrderManager.INSTANCE.startCancelFlow(this.orderId, "", "arrive_way_point_control");
                    }
                } else {
                    DriverLogger.getInstance().logFile("ArrivedMidway showControlDialog action_type_confirm");
                    if (!(this.context == null || this.orderInfo == null || this.orderInfo.way_point_info == null || !CollectionUtils.isNotEmpty(this.orderInfo.way_point_info.way_points))) {
                        this.orderInfo.way_point_info.way_points.get(0).status = 0;
                        ArriveWayPointHelper.arriveWayPoint(this.context, this.orderInfo, new RetryDialogListener());
                    }
                }
            }
        }

        ArriveWayPointCallback(RetryListener retryListener, NOrderInfo orderInfo, String orderId, Context context) {
            this.retryListener = retryListener;
            this.orderInfo = orderInfo;
            this.orderId = orderId;
            this.context = context;
        }

        @Override
        public void onSuccess(String s, NArriveWayPointResponse response) {
            // Sent before anything else on every reply, including a null one, and onError sends it
            // as well, so both outcomes emit it.
            OrderServingClient.sendLoadingBroadcast();
            String extraKey = "params_oid";
            if (response == null) {
                ToastUtils.showInfo(R.string.network_err);
            } else if (response.getErrno() == 0 && response.data != null) {
                try {
                    // The server copy replaces the local way-point info only when its version is
                    // higher: local 3 and server 4 adopts it, while equal versions keep the local
                    // list.
                    if (!(this.orderInfo.way_point_info == null || response.data == null || response.data.way_point_info == null)) {
                        if (this.orderInfo.way_point_info.getVersionNumber() < response.data.way_point_info.getVersionNumber()) {
                            this.orderInfo.way_point_info = response.data.way_point_info;
                        }
                    }
                    Intent intent = new Intent("action_order_modify_by_passenger");
                    intent.putExtra(extraKey, this.orderInfo.mOrderId);
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.getErrno() == 506004 && response.data != null) {
                DriverLogger.getInstance().logFile("ArrivedMidway code=506004");
                OrderModifyModel orderModifyModel = new OrderModifyModel();
                orderModifyModel.way_point_info = response.data.way_point_info;
                orderModifyModel.title = TextUtil.getString(R.string.way_point_change);
                orderModifyModel.detail = TextUtil.getString(R.string.passenger_change_way_point);
                orderModifyModel.tts = TextUtil.getString(R.string.passenger_change_way_point);
                orderModifyModel.oid = this.orderId;
                new WayPointChangeHandler().applyWayPointChange(orderModifyModel);
            } else if (response.getErrno() != 5011070 || response.data == null || response.data.alertInfo == null) {
                ToastUtils.showInfo(response.getErrmsg());
            } else {
                DriverLogger.getInstance().logFile("ArrivedMidway showControlDialog");
                OrderStatusHelper.showServingAlert(null, response.data.alertInfo, new ControlDialogClickListener(this.orderId, this.context, this.orderInfo));
            }
        }

        @Override
        public void onError(String s, NBaseResponse response) {
            // Transport failures are left to the caller's retryListener, which may be null.
            OrderServingClient.sendLoadingBroadcast();
            RetryListener retryListener = this.retryListener;
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
    }

    /**
     * Preconditions: context must be an Activity because of the cast, and way_point_info must hold
     * at least one way point, because index 0 supplies both status and payload.
     */
    public static void arriveWayPoint(Context context, NOrderInfo orderInfo, RetryListener retryListener) {
        String orderId = orderInfo.mOrderId;
        OrderServingClient.attachActivity((Activity) context);
        new OrderNetClient().arriveWayPoint(orderId, orderInfo.way_point_info.way_points.get(0).status, orderInfo.way_point_info.getVersionNumber(), orderInfo.way_point_info.way_points.get(0), new ArriveWayPointCallback(retryListener, orderInfo, orderId, context));
    }
}
