/*
 * Queries the driver's running-order endpoint, stores the returned orders and current order
 * locally, and reports the outcome as a local broadcast. checkPendingOrder first updates shared
 * state through prepareCheck, then the response listener branches on current order, bargaining
 * order, no order or error. checkPendingOrderDelayed schedules the same check on ThreadUtil unless
 * a downgrade toggle is on. All state (hasNotified, checkScene, retryCount, maxRetryTime) lives in
 * one singleton and carries across calls; shouldRetry stores a caller's retry count and answers
 * from that state.
 */
package com.didiglobal.driver.order.pending;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.order.pending.event.RunningOrderEvent;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.service_api.proxy.ActivityLauncherProxy;
import com.didiglobal.service_api.proxy.ScreenAwareProxy;
import com.didiglobal.service_api.toggle.ToggleImpl;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import org.greenrobot.eventbus.EventBus;

/**
 * 请求司机端待服务订单接口封装
 */
public final class RunningOrderChecker {

    /**
     * 最大重试次数，默认10次
     */
    private int maxRetryTime = 10;

    /**
     * 是否进行过一次通知
     */
    private boolean hasNotified = false;

    /**
     * Scene sent with every broadcast; "retry" calls leave it unchanged, so a retried check still
     * reports the scene of the call that started it.
     */
    private String checkScene = "empty";

    /**
     * Set by shouldRetry and reset to 0 by any non-retry check; it is only read for the
     * bargaining-order report.
     */
    private int retryCount = 0;

    /**
     * Lazy holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    public static RunningOrderChecker getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RunningOrderChecker instance = new RunningOrderChecker();
    }

    /**
     * Must run before each request, because the listener and broadcastResult read the state it
     * sets.
     */
    private void prepareCheck(boolean resetRetry, String scene) {
        if (resetRetry) {
            hasNotified = false;

            // The remote toggle can replace the retry cap; when it is missing or off, the previous
            // value stays, 10 at first.
            ApolloExperiment experiment = ApolloSdk.getToggle("gd_get_running_order_max_retry_time", false);
            if (null != experiment && experiment.isEnabled()) {
                maxRetryTime = experiment.getParams().getValue("max_retry_time", Integer.valueOf(10));
            }
        }

        // A "retry" call keeps the scene and count of the check it repeats; any other scene starts
        // a new sequence with the count at 0.
        if (!"retry".equals(scene)) {
            checkScene = scene;
            retryCount = 0;
        }
    }

    /**
     * 延迟查询待服务订单
     *
     * @param notifyUi   是否需要通知主页
     * @param resetRetry 是否重置重试请求推送次数
     * @param scene      查询场景
     * @param delay      延迟时间
     */
    public void checkPendingOrderDelayed(final boolean notifyUi, final boolean resetRetry, final String scene, long delay) {
        // When the downgrade toggle is enabled nothing is scheduled, so no request is sent and no
        // broadcast follows.
        ApolloExperiment downgrade = ApolloSdk.getToggle("gd_trip_end_check_pending_order_downgrade", false);
        if (null == downgrade || !downgrade.isEnabled()) {
            ThreadUtil.postDelayed(() -> runCheckPendingOrder(notifyUi, resetRetry, scene), delay);
        }
    }

    private void runCheckPendingOrder(boolean notifyUi, boolean resetRetry, String scene) {
        checkPendingOrder(notifyUi, resetRetry, scene);
    }

    /**
     * Without a response or current order a fixed fallback mode is set, so a stale mode from an
     * earlier order does not remain.
     */
    private void applyTravelMode(OrderDetailResponse response) {
        if (null != response && null != response.mCurOrder) {
            DriverInfoProvider.setTravelMode(response.mCurOrder.travelMode);
        } else {
            DriverInfoProvider.setTravelMode(-2);
        }
    }

    /**
     * 查询待服务订单
     *
     * @param notifyUi   是否需要通知主页
     * @param resetRetry 是否重置请求重试推送次数
     * @param scene      查询场景
     */
    public void checkPendingOrder(final boolean notifyUi, final boolean resetRetry, final String scene) {
        prepareCheck(resetRetry, scene);

        // 获取待服务订单
        new BffCaller().callWithParams("driver/dGetRunningOrderInfoV2", new ResponseListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(String url, OrderDetailResponse obj) {
                // A null body or nonzero errno counts as a failed query: result -1 broadcast with
                // retry false.
                if ((null == obj) || (obj.getErrno() != 0)) {
                    applyTravelMode(null);
                    notifyResult(-1);
                    return;
                }

                applyTravelMode(obj);

                // 存储订单列表
                if (CollectionUtils.isNotEmpty(obj.mTravelList)) {
                    OrderSyncManager.getInstance().saveOrders(obj.mTravelList);

                    ServingOrderTracker.getInstance().reportUpdateOrderList(18, obj.mTravelList);
                }

                // With no current order the tracker's current order is cleared so it cannot
                // outlive the server state.
                if (null != obj.mCurOrder) {
                    // 同步当前订单
                    OrderSyncManager.getInstance().updateOrder(obj.mCurOrder);

                    ServingOrderTracker.getInstance().reportUpdateOrderInfo(14, obj.mCurOrder);
                } else {
                    ServingOrderTracker.getInstance().clearCurrentOrder();
                }

                NOrderInfo orderInfo = obj.mCurOrder;
                if (null != orderInfo) {
                    // A current order wins over any bargaining info: its business id is tagged on
                    // analytics, its status and order id are handed to the activity launcher, and
                    // result 1 is broadcast.
                    OmegaSDK.putGlobalKV("pub_bizid", orderInfo.business_id);

                    ScreenAwareProxy.getInstance().onScreenShown();

                    Intent i = new Intent();
                    i.putExtra("params_oid", orderInfo.mOrderId);
                    ActivityLauncherProxy.getInstance().handleResult(orderInfo.mStatus, i);

                    notifyResult(1);

                } else if ((null != obj.bargainInfo) && (obj.bargainInfo.hasBargainingOrder)) {
                    // 存在议价订单
                    AnalysisReporter2.getInstance().report(true, true, null, "has_bargaining_o", new ExtraParams2(String.valueOf(notifyUi), obj.bargainInfo.bargainingOid, String.valueOf(obj.bargainInfo.expireLeftTime), checkScene, String.valueOf(retryCount)));

                    // With notifyUi the home page gets an event and the check repeats once after 3
                    // s with notifyUi false; if that repeat lands here again it broadcasts -1 with
                    // retry true instead of scheduling more.
                    if (notifyUi) {
                        EventBus.getDefault().post(new RunningOrderEvent());
                        ThreadUtil.postDelayed(this::retryFromBargain, 3000L);
                    } else {
                        broadcastResult(-1, true);
                    }
                } else {
                    // 无订单
                    if (!hasNotified) {
                        ToggleImpl.getInstance().reset();
                        hasNotified = true;
                    }
                    notifyResult(0);
                }
            }

            // Runs the check with resetRetry false so hasNotified and maxRetryTime are kept, and
            // with scene "retry" so checkScene and retryCount are kept.
            private void retryFromBargain() {
                checkPendingOrder(false, false, "retry");
            }

            @Override
            public void onError(String url, NBaseResponse errMsg) {
                applyTravelMode(null);

                // Same pattern as the bargaining branch: one delayed retry without UI notice, then
                // a -1 broadcast flagged as retry.
                if (notifyUi) {
                    EventBus.getDefault().post(new RunningOrderEvent());
                    ThreadUtil.postDelayed(this::retryFromError, 3000L);
                } else {
                    broadcastResult(-1, true);
                }
            }

            private void retryFromError() {
                checkPendingOrder(false, false, "retry");
            }
        });
    }

    /**
     * Plain results go out with retry false, which always marks the checker as notified.
     */
    private void notifyResult(int result) {
        broadcastResult(result, false);
    }

    /**
     * The scene comes from the shared field, so it reflects the last non-retry call, not
     * necessarily the current request.
     */
    private void broadcastResult(int result, boolean retry) {
        Intent resultIntent = new Intent("action_running_order_result");
        resultIntent.putExtra("param_running_order_result", result);
        resultIntent.putExtra("param_running_order_result_retry", retry);
        resultIntent.putExtra("check_pending_order_scene", this.checkScene);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(resultIntent);

        updateNotified(result, retry);
    }

    private void updateNotified(int result, boolean retry) {
        // Only a -1 result flagged retry leaves hasNotified false; e.g. broadcastResult(-1, true)
        // keeps it, while (-1, false), (0, false) or (1, false) set it.
        if ((!hasNotified) && ((result != -1) || (!retry))) {
            hasNotified = true;
        }
    }

    /**
     * Before any notifying broadcast it always allows a retry; afterwards it allows one while
     * count is below the cap, e.g. with cap 10, count 9 gives true and count 10 gives false.
     */
    public boolean shouldRetry(int count) {
        this.retryCount = count;
        if (!hasNotified) {
            return true;
        }

        if (count >= maxRetryTime) {
            return false;
        }

        return true;
    }

}
