/*
 * Opens an order screen for the id in an Intent's params_oid, after first remembering that id
 * under app_order_info/order_id so that retryLastOrder can fetch it later. openOrderFromIntent and
 * openOrderWithCallback use the cached order when the intent marks a new grab and OrderManager
 * already holds it; openOrderFromH5List always fetches order detail. After a fetch, new grabs
 * broadcast action_order_grab_success, and ActivityLauncherProxy chooses the screen from the order
 * status. The ForegroundCallback gets onForeground when an order is available and onBackground
 * when a fetch errors or returns no order. retryLastOrder allows one automatic re-fetch, tracked
 * by the static retryEnabled flag.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.callback.OrderDetailCallback;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ForegroundCallback;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.ActivityLauncherProxy;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * Desc: 跳转
 */

public final class OrderJumper {
    /**
     * Read by the retry callbacks. The flag is static, so every retryLastOrder call in progress
     * shares it.
     */
    static boolean isRetryEnabled() {
        return retryEnabled;
    }
    /**
     * True allows one more automatic fetch. It is set to false before the retry and back to true
     * on success, or on the final failure when a listener is present.
     */
    private static boolean retryEnabled = true;


    /**
     * Returns silently when the intent is null or params_oid is blank. showLoading and needCode
     * are only forwarded to OrderDetailCallback.
     */
    public static void openOrderFromIntent(final Intent intent, final boolean showLoading, final int needCode,
                                           final ForegroundCallback listener) {
        final String oid = (intent == null) ? null : intent.getStringExtra("params_oid");
        if (TextUtil.isBlank(oid)) {
            return;
        }

        // Stores the id before any fetch, so retryLastOrder can reopen it even if this open fails.
        MmkvHelper.putString("app_order_info", "order_id", oid);
        final Bundle bundle = intent.getBundleExtra("new_order_params_needed");
        final boolean newOrder = (bundle != null && bundle.getBoolean("params_gopick_new_order"));

        final NOrderInfo order = OrderManager.getInstance().getOrder(oid);

        // Takes the cached path only for a new grab that OrderManager already holds. Every other
        // case, including a new grab that is not yet cached, fetches detail.
        if (newOrder && order != null) {
            DriverLogger.getInstance().logAndTrack("Order information exists in cache");
            if (listener != null) {
                listener.onForeground();
            }
            broadcastGrabSuccess(oid, bundle);
            ActivityLauncherProxy.getInstance().handleResult(order.mStatus, intent);
        } else {
            DriverLogger.getInstance().logFile("Interface dOrderDetailV2 initiated request");
            OrderServingClient.fetchOrderDetail(oid, new OrderDetailCallback<OrderDetailResponse>(oid, showLoading, needCode) {
                @Override
                public void onDetailReceived(OrderDetailResponse response) {
                    // A non-zero errno or a missing current order counts as failure. Only
                    // onBackground runs, and no screen is opened.
                    if (response == null || response.getErrno() != 0 ||
                            response.mCurOrder == null) {
                        if (listener != null) {
                            listener.onBackground();
                        }
                        return;
                    }
                    final NOrderInfo order = response.mCurOrder;
                    if (listener != null) {
                        listener.onForeground();
                    }
                    if (newOrder) {
                        broadcastGrabSuccess(order.mOrderId, bundle);
                    }
                    // Writes the response's order id into params_oid before launching, so the
                    // launched screen uses the server's id.
                    intent.putExtra("params_oid", order.mOrderId);
                    ActivityLauncherProxy.getInstance().handleResult(order.mStatus, intent);
                    // Reports the fetched order with tracker code 13; the other two open paths use
                    // 21 and 22.
                    ServingOrderTracker.getInstance().reportUpdateOrderInfo(13, response.mCurOrder);
                }

                @Override
                public void onError(String moduleName, NBaseResponse response) {
                    // The base handler runs first, then the listener hears onBackground.
                    super.onError(moduleName, response);
                    if (listener != null) {
                        listener.onBackground();
                    }
                }
            });
        }
    }


    /**
     * Follows the same flow as openOrderFromIntent with the branches swapped. The callback gets no
     * loading or code options, and reports use tracker code 21.
     */
    public static void openOrderWithCallback(final Intent intent, final ForegroundCallback listener) {
        final String oid = intent == null ? null : intent.getStringExtra("params_oid");
        if (TextUtil.isBlank(oid)) return;

        MmkvHelper.putString("app_order_info", "order_id", oid);

        Bundle bundle = intent.getBundleExtra("new_order_params_needed");

        final boolean newOrder = bundle != null && bundle.getBoolean("params_gopick_new_order");

        final NOrderInfo order = OrderManager.getInstance().getOrder(oid);
        // Fetches unless the intent marks a new grab and OrderManager already has the order.
        if (!(newOrder && order != null)) {
            OrderServingClient.fetchOrderDetail(oid, new OrderDetailCallback<OrderDetailResponse>(oid) {
                @Override
                public void onDetailReceived(OrderDetailResponse response) {
                    if (response == null || response.getErrno() != 0 || response.mCurOrder == null) {
                        if (listener != null) {
                            listener.onBackground();
                        }
                        return;
                    }
                    NOrderInfo resOrder = response.mCurOrder;
                    if (listener != null) {
                        listener.onForeground();
                    }
                    if (newOrder) {
                        broadcastGrabSuccess(resOrder.mOrderId, bundle);
                    }
                    intent.putExtra("params_oid", resOrder.mOrderId);
                    ActivityLauncherProxy.getInstance().handleResult(resOrder.mStatus, intent);
                    ServingOrderTracker.getInstance().reportUpdateOrderInfo(21, response.mCurOrder);
                }

                @Override
                public void onError(String moduleName, NBaseResponse response) {
                    super.onError(moduleName, response);
                    if (listener != null) {
                        listener.onBackground();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onForeground();
            }
            broadcastGrabSuccess(oid, bundle);
            ActivityLauncherProxy.getInstance().handleResult(order.mStatus, intent);
        }
    }

    /**
     * Always fetches, even when the order is cached, and never stores the id for retryLastOrder.
     * It marks the intent with isFromH5TripList and broadcasts grab success with the requested
     * oid, not the response's id. Unlike the other paths, onForeground comes after the launch, and
     * onBackground comes before the base error handler.
     */
    public static void openOrderFromH5List(final Intent intent, final boolean isFromH5, final ForegroundCallback listener) {
        final String oid = (intent == null) ? null : intent.getStringExtra("params_oid");
        if (TextUtil.isBlank(oid)) {
            return;
        }
        final String orderKey = oid;
        OrderServingClient.fetchOrderDetail(oid, new OrderDetailCallback<OrderDetailResponse>(oid, isFromH5) {
            @Override
            public void onDetailReceived(OrderDetailResponse response) {
                if (response == null || response.getErrno() != 0 || response.mCurOrder == null) {
                    if (listener != null) {
                        listener.onBackground();
                    }
                    return;
                }

                NOrderInfo resOrder = response.mCurOrder;
                Bundle bundle = intent.getBundleExtra("new_order_params_needed");
                intent.putExtra("isFromH5TripList", isFromH5);

                boolean newOrder = bundle != null && bundle.getBoolean("params_gopick_new_order");
                if (newOrder) {
                    broadcastGrabSuccess(orderKey, bundle);
                }
                ActivityLauncherProxy.getInstance().handleResult(resOrder.mStatus, intent);
                if (listener != null) {
                    listener.onForeground();
                }
                ServingOrderTracker.getInstance().reportUpdateOrderInfo(22, response.mCurOrder);
            }

            @Override
            public void onError(String moduleName, NBaseResponse response) {
                if (listener != null) {
                    listener.onBackground();
                }
                super.onError(moduleName, response);
            }
        });
    }

    /**
     * Asynchronous local broadcast that carries the oid and the original new-order bundle, which
     * may be null.
     */
    private static void broadcastGrabSuccess(String oid, Bundle bundle) {
        final Intent tIntent = new Intent("action_order_grab_success");
        tIntent.putExtra("params_oid", oid);
        tIntent.putExtra("new_order_params_needed", bundle);
        final Application application = DriverApplication.getInstance().getApplication();
        LocalBroadcastManager.getInstance(application).sendBroadcast(tIntent);
    }


    /**
     * Does nothing when no id is stored. Otherwise it shows loading and fetches the remembered
     * order. The first failure clears retryEnabled and calls this method once more; a second
     * failure restores the flag and calls onBackground. For example, two failed fetches in a row
     * give one retry and then onBackground.
     */
    public static void retryLastOrder(final Context context, final ForegroundCallback listener) {
        final String oid = MmkvHelper.getString("app_order_info", "order_id", "");
        if (TextUtil.isBlank(oid)) {
            return;
        }

        LoadingManager.getInstance().showWithResId(context, false, 0);
        OrderServingClient.fetchOrderDetail(oid, new OrderDetailCallback<OrderDetailResponse>(oid) {
            @Override
            public void onDetailReceived(OrderDetailResponse response) {
                if (response == null || response.getErrno() != 0 || response.mCurOrder == null) {
                    if (isRetryEnabled()) {
                        retryEnabled = false;
                        retryLastOrder(context, listener);
                        return;
                    } else {
                        if (listener != null) {
                            retryEnabled = true;
                            listener.onBackground();
                        }
                        return;
                    }
                }

                NOrderInfo order = response.mCurOrder;
                // A successful fetch saves the order to OrderSyncManager and reports it before
                // onForeground.
                OrderSyncManager.getInstance().saveOrder(order);

                // 这里添加订单同步的上报
                ServingOrderTracker.getInstance().reportUpdateOrderInfo(20, order);

                retryEnabled = true;
                if (listener != null) {
                    listener.onForeground();
                }
            }

            @Override
            public void onError(String moduleName, NBaseResponse response) {
                super.onError(moduleName, response);

                if (isRetryEnabled()) {
                    retryEnabled = false;
                    retryLastOrder(context, listener);
                } else {
                    if (listener != null) {
                        retryEnabled = true;
                        listener.onBackground();
                    }
                }
            }
        });
    }
}
