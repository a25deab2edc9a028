/*
 * Turns incoming orders and grab results into calls on the order page layer, as a lazily created
 * singleton. onNewOrder stamps the arrival time, caches the order, builds a Bundle of report and
 * serial-order extras, and hands it to AppLifecycle and OrderPageLauncher. startOrderActivity
 * drops serial orders with a toast. For other orders it queries details and, when the app is in
 * the background, starts the serving notification. onOrderResult caches a grab result and passes
 * result extras to AppLifecycle; removing an order only records its id through BroadOrderConfig.
 */
package com.didiglobal.biz.broadorder.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppLifecycle;
import com.didichuxing.driver.sdk.app.ForegroundCallback;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.KvStore;
import com.didiglobal.biz.broadorder.OrderPageLauncher;
import com.didiglobal.biz.broadorder.notice.BroadOrderNotifier;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 订单调度器
 */
public final class OrderDispatcher {

    /**
     * The holder class is initialised on the first call, so the JVM's class-init rules create the
     * instance lazily and only once.
     */
    public static final OrderDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OrderDispatcher() {
    }

    /**
     * 启动广播页
     */
    public void onNewOrder(BroadOrder model) {
        //记录来单时间
        model.comingDate = System.currentTimeMillis();
        BroadOrderCache.setBaseOrderModel(model);
        // AppLifecycle gets onDestroy here and onCreate with the new extras at the end, so all the
        // setup below runs between the two calls.
        AppLifecycle.getInstance().onDestroy();

        String typeName = null;
        // Prefers the type info name and falls back to the product title; any exception is ignored
        // and leaves typeName as set so far, possibly null.
        try {
            if (model.typeInfo != null) {
                typeName = model.typeInfo.getName();
            }
            if (typeName == null && model.order_detail != null && model.order_detail.getProductInfo() != null) {
                typeName = model.order_detail.getProductInfo().getTitle();
            }
        } catch (Exception e) {
        }

        Bundle extras = new Bundle();
        extras.putBoolean("params_new_order", true);
        extras.putString("report_oid", model.mOid);
        extras.putString("report_push_token", model.mPushToken);
        // 1 marks an order arrival; onOrderResult sends 2 under the same key for a grab result.
        extras.putInt("report_order_coming_or_result", 1);
        extras.putInt("order_type", model.mSerialOrder);
        if (model.mSerialOrder == 1) {
            extras.putBoolean("serial_order_mode", true);
        }
        //设置是否使用HM渲染
        KvStore.putBoolean("app_order_info", "use_hummer_render", model.cardData != null && model.is_hummer_refactor);
        // The foreground state is reported before onCreate runs below; the render flag written
        // just above is true only when cardData exists and is_hummer_refactor is set.
        AnalysisManager.getInstance().reportOrderComing(model.mOid, typeName, AppLifecycle.getInstance().isInForeground(), model.mSerialOrder == 1);

        AppLifecycle.getInstance().onCreate(extras);
        OrderPageLauncher.getInstance().showOrderPage(extras);
    }

    /**
     * 启动广播页
     */
    public void startOrderActivity(BroadOrder order, String pushToken) {
        // A null order is ignored, and a serial order (mSerialOrder 1) returns before the extras
        // built below are used.
        if (order == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("show_dialog_card", true);
        extras.putBoolean("params_gopick_new_order", true);
        extras.putString("push_token", pushToken);
        extras.putInt("pull_type", 4);
        // 串单不跳转接单页
        if (order.mSerialOrder == 1) {
            // For a serial order no page opens: its id is saved through removeOrder and a short
            // tip toast is shown.
            removeOrder(order);
            ToastUtils.showShortResToastImmediate(R.string.driver_sdk_serial_order_tips);
            return;
        }
        //进入广播页
        final Intent intent = new Intent().putExtra("params_oid", order.mOid)
                .putExtra("new_order_params_needed", extras);

        // The detail query gets the intent with the oid and page extras, and no foreground
        // callback.
        OrderServingClient.queryOrderDetail(intent, (ForegroundCallback) null);

        // Any Throwable from the checks, the notification or logging is swallowed; the detail
        // query above has already been sent either way.
        try {
            // The full-screen notification is used only when both checks report background.
            // Otherwise the short order tip sound is played.
            if (!AppInfoUtil.isAppForeground(DriverApplication.getInstance()) && !AppLifecycle.getInstance().isInForeground()) {
                DriverLogger.getInstance().logAndTrack("OrderFlowServiceProviderImpl goActivityByStatus show full-screen notification");
                BroadOrderNotifier.getInstance().startServingNotification(intent);
            } else {
                // Cancels the short order tip at ORDER priority when either check reports
                // foreground.
                TtsManager.cancel(R.raw.driver_sdk_order_short_tip, Priority.ORDER);
            }
            DriverLogger.getInstance().logAndTrack("OrderFlowServiceProviderImpl goActivityByStatus startActivity");
        } catch (Throwable e) {
        }
    }

    public void removeOrder(BroadOrder order) {
        if (order == null) {
            return;
        }
        String orderId = order.mOid;
        removeOrderById(orderId);
    }

    /**
     * Null or empty ids are ignored; otherwise removal here only saves the id through
     * saveSerialOrderId.
     */
    public void removeOrderById(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        BroadOrderConfig.getInstance().saveSerialOrderId(orderId);
    }

    /**
     * 广播页抢单结果
     */
    public void onOrderResult(NBaseResponse model, String oid, String pushToken) {
        // Caches the result and hands result extras (report code 2, no serial flags) to
        // AppLifecycle.onSaveInstanceState; no page is launched here.
        BroadOrderCache.setBaseOrderModel(model);
        Bundle extrasNew = new Bundle();
        extrasNew.putBoolean("params_new_order", true);
        extrasNew.putString("report_oid", oid);
        extrasNew.putString("report_push_token", pushToken);
        extrasNew.putInt("report_order_coming_or_result", 2);
        AppLifecycle.getInstance().onSaveInstanceState(extrasNew);
    }

    private static final class SingletonHolder {
        static final OrderDispatcher INSTANCE = new OrderDispatcher();
    }
}
