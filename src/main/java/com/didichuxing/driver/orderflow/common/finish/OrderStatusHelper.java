/*
 * Static helpers around the life of an order. handleOrderError handles an error response for the
 * current order by syncing arrived carpool orders or dropping the order. It then shows a
 * non-cancelable dialog whose button sends the local action_order_status_error broadcast; if the
 * dialog cannot be shown, a toast and the same broadcast are used instead. onOrderStarted and
 * onOrderEnded bracket a trip. The exit flag set by the first is what lets the second stop
 * charging, clear the daemon and charging preferences and put location updates back to normal
 * frequency.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.model.ServingAlertInfo;
import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didichuxing.driver.orderflow.common.net.model.NArrivedOrder;
import com.didichuxing.driver.orderflow.common.net.model.NOrderArrivedResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrderBaseResponse;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.ui.dialogs.DriverDialogs;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.util.ToastUtils;

public final class OrderStatusHelper {
    /**
     * For each order the server lists as arrived, this records an analytics event, writes the
     * server status into OrderManager, reports it to ServingOrderTracker with code 3 and logs the
     * id. An empty list does nothing.
     */
    private static void updateArrivedOrders(NOrderArrivedResponse errorResponse) {
        if (CollectionUtils.isNotEmpty(errorResponse.arrivedOrderList)) {
            for (NArrivedOrder item : errorResponse.arrivedOrderList) {
                AnalyticsEvents.trackGopickErrno(item.oid, "",
                        String.valueOf(item.status), 1);
                OrderManager.getInstance().setOrderStatus(item.oid, item.status);
                ServingOrderTracker.getInstance().reportUpdateServingOrder(
                        3, item.oid, item.status);
                DriverLogger.getInstance().logFile2("CARPOOL_ORDER_STATION 3009 " +
                        " update orderId = " + item.oid);
            }
        }
    }

    /**
     * resp is cast to NOrderBaseResponse, and in the carpool branch to NOrderArrivedResponse, so
     * it must be of that type. If OrderManager has no order for currentOrderId, nothing is
     * tracked, changed or shown.
     */
    public static void handleOrderError(final Activity activity, NBaseResponse resp, final String currentOrderId) {
        final NOrderInfo order = OrderManager.getInstance().getOrder(currentOrderId);
        final NOrderBaseResponse errorResponse = (NOrderBaseResponse) resp;
        DriverLogger.getInstance().logFile2("CARPOOL_ORDER_STATION " +
                " Error 3009");
        if (order != null) {
            AnalyticsEvents.trackGopickErrno(order.mOrderId, order.mTravelId, String.valueOf(order
                    .mStatus), 0);

            // Carpool value 2 or 4 with status 1 (for example mIsCarPool 4, mStatus 1) keeps the
            // order and applies the per-order arrived statuses. Any other combination copies the
            // server status onto the order and removes it from OrderManager.
            if ((order.mIsCarPool == 2 || order.mIsCarPool == 4) &&
                    order.mStatus == 1) {
                NOrderArrivedResponse arrivedResponse =
                        (NOrderArrivedResponse) resp;
                updateArrivedOrders(arrivedResponse);
            } else {
                order.mStatus = errorResponse.mStatus;
                OrderManager.getInstance().removeOrder(order.mOrderId);
                DriverLogger.getInstance().logFile2("order status error " + errorResponse.mStatus + ", cur=" + order.mStatus);
            }

            try {
                // 记录弹窗时的订单id，点击时与订单当前id比较
                final String orderId = order.mOrderId;
                // The dialog is attached to DriverApplication's current activity, not to the
                // activity argument.
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(DriverApplication.getInstance().getCurrentActivity());
                builder.setMessage(errorResponse.getErrmsg())
                        .setPositiveText(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_i_know))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                // No broadcast is sent if the order object's id no longer matches
                                // the one captured when the dialog was shown; a blank captured id
                                // skips the comparison.
                                if (!TextUtil.isBlank(orderId)) {
                                    if (!orderId.equals(order.mOrderId)) {
                                        return;
                                    }
                                }
                                broadcastOrderStatusError(order.mOrderId);
                            }
                        })
                        .setCancelable2(false)
                        .show();
            } catch (Exception e) {
                // Any exception while building or showing the dialog falls back to a long toast
                // and the broadcast, so receivers still learn of the error.
                ToastUtils.showInfoLong(errorResponse.getErrmsg());
                broadcastOrderStatusError(order.mOrderId);
            }
        }
    }

    public static void broadcastOrderStatusError(String orderId) {
        Intent it = new Intent("action_order_status_error");
        it.putExtra("params_oid", orderId);
        // sendBroadcastSync runs the matching receivers on the calling thread before it returns.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcastSync(it);
    }

    public static void onOrderStarted(NOrderInfo info) {
        // This flag is what onOrderEnded checks before it undoes the steps below.
        TripFlowState.setOrderExitFlag(true);
        ChargeManager.getInstance().startCharge(false);
        ChargeManager.getInstance().uploadManual();
        CollectInfoManager.getInstance().instantUpload();
        ServingPreference.getInstance().putBoolean("daemon_service", true);
        LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        if (info != null) {
            String msg = ">>>  status=" + info.mStatus;
            DriverLogger.getInstance().logFile2(msg);

            // Only the charging order id depends on info; the other start steps run even when info
            // is null.
            ServingPreference.getInstance().setChargingOid(info.mOrderId);
        }
    }

    public static void onOrderEnded() {
        // Teardown runs only when no order is running and the exit flag is set. Clearing the flag
        // below makes a repeated call do nothing until onOrderStarted runs again.
        if (OrderManager.getInstance().getRunningOrderId()== null && TripFlowState.isOrderExitFlagSet()) {
            ServingPreference.getInstance()
                    .putBoolean("daemon_service", false);
            ServingPreference.getInstance().setChargingOid(null);
            TripFlowState.setOrderExitFlag(false);
            ChargeManager.getInstance().stopCharge();
            LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        }
    }

    public static void showServingAlert(String oid, final ServingAlertInfo info, OperationClickListener listener) {
        final BaseRawActivity activity = BaseRawActivity.getTopActivity();
        if (activity == null) {
            return;
        }
        // The dialog is shown, and the popup event tracked, only when info has a non-empty title
        // or context; a missing top activity or empty info shows nothing.
        if (info != null
                && (!TextUtils.isEmpty(info.title)
                || !TextUtils.isEmpty(info.context))) {
            DriverDialogs.showServingControlDialog(activity, oid, info, listener).show();
            AnalyticsEvents.trackServiceControlPopup("gd_driverControl_popup_sw", oid);
        }
    }

    public static void showLoading(Activity activity) {
        if (activity != null) {
            boolean isTimeOut = ApolloSdk.getToggle("global_driver_loading_check_timeout_test").isAllowed();
            // The toggle value is inverted before it is passed as the fourth argument, with 25 as
            // the timeout value.
            LoadingManager.getInstance().showWithTimeout(activity, false, "", !isTimeOut, 25);
        }
    }

    public static void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

}
