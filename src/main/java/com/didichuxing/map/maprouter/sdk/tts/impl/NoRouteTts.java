/*
 * Process-wide singleton that announces an unreachable-route prompt and limits repeats per order.
 * setOrderInfo resets the counters when the order id changes, speak records each announcement, and
 * callers check canSpeak before speaking. trackNoRouteEvent reports an analytics event with the
 * current order id. The context is held weakly, so the text becomes empty once the context is
 * collected.
 */
package com.didichuxing.map.maprouter.sdk.tts.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.maprouter.manager.DriverInfoManager;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didichuxing.map.maprouter.sdk.tts.BaseTtsPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 路线不可达播报
 */
public class NoRouteTts extends BaseTtsPlayer {

    private final WeakReference<Context> contextRef;
    private int failCount = 0;
    private boolean announced = false;
    private OrderInfo orderInfo;

    /**
     * Double-checked lazy creation on the volatile instance; the context from the first call is
     * kept and later contexts are ignored.
     */
    public static NoRouteTts getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NoRouteTts.class) {
                if (instance == null) {
                    instance = new NoRouteTts(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only while the order status is 1 or 2 and something has already been
     * announced or at least 2 failures are counted. No order info always returns true.
     */
    public boolean canSpeak() {
        if (orderInfo == null) {
            return true;
        }
        int orderStatus = orderInfo.getOrderStatus();
        if ((orderStatus == 1 || orderStatus == 2) && (announced || failCount >= 2)) {
            return false;
        }
        return true;
    }

    /**
     * Clears only the announced flag. failCount keeps counting, so after two speaks canSpeak stays
     * false for status 1 or 2 until the order changes.
     */
    public void reset() {
        announced = false;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        String getOrderId = orderInfo.getOrderId();
        // With no previous order the old id is empty, so the first non-empty order id resets the
        // counters.
        String oldOrderId = this.orderInfo != null ? this.orderInfo.getOrderId() : "";
        if (!TextUtils.equals(getOrderId, oldOrderId)) {
            failCount = 0;
            announced = false;
        }
        this.orderInfo = orderInfo;
    }

    @Override
    protected String getText() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get().getResources().getString(R.string.GDriver_available_Access_point_dMon);
        }
        return "";
    }

    @Override
    protected int getPriority() {
        return 3;
    }

    @Override
    public void speak() {
        super.speak();
        // Counted even when getText returned empty text and nothing was looked up.
        failCount++;
        announced = true;
        if (ShareTrackApolloHelper.INSTANCE.getDebugToastEnabled()) {
            ToastHelper.showToast(contextRef.get(), "路线不可达tts : " + getText());
        }
    }

    /**
     * routeStatus is sent under the distance key and edaBaseUsed under eda; when there is no
     * order, an empty id is sent.
     */
    public void trackNoRouteEvent(int routeStatus, int edaBaseUsed) {
        HashMap<String, Object> params = new HashMap<>();
        String orderId = orderInfo != null ? orderInfo.getOrderId() : "";
        params.put("order_id", orderId);
        params.put("timestamp", System.currentTimeMillis());
        params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        params.put("distance", routeStatus);
        params.put("eda", edaBaseUsed);
        OmegaSDKAdapter.trackEvent("map_no_route_tts_sw", "", params);
    }

    private NoRouteTts(Context context) {
        contextRef = new WeakReference<>(context);
    }
    private static volatile NoRouteTts instance;

}
