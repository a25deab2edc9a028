/*
 * Decides whether a broadcast order grab scene must be dropped, based on the order model
 * BroadOrderCache currently holds and on the push token last accepted. Each interrupt is tracked
 * with a code and written to the log file: 1 when nothing is cached, 2 when the cache holds
 * something other than a BroadOrder, and 3 for a repeated push. Only a call that passes updates
 * the remembered token.
 */
package com.didichuxing.driver.app;

import android.os.Bundle;

import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.util.TextUtil;

/**
 * 广播抢单场景中断检查
 */
class BroadOrderSceneInterruptChecker {

    /**
     * Token of the last BroadOrder allowed through. It is kept per checker instance and compared
     * against the next call.
     */
    private String lastPushToken;

    // 检测是否应该中断抢单场景
    public boolean shouldInterrupt(Bundle extra) {
        Object orderModel = BroadOrderCache.getBaseOrderModel();
        if (orderModel == null) {
            AnalyticsEvents.trackInterruptScene(extra, "", "", 1);
            DriverLogger.getInstance().logFile2("BroadOrderSceneInterrupt interrupt, BroadOrderCache.getBaseOrderModel() is null");
            return true;
        }

        if (!(orderModel instanceof BroadOrder)) {
            // Stays null when the cached model is none of the three known result types, and that
            // null is passed to tracking and written to the log.
            String orderId = null;
            String reason = "";
            if (orderModel instanceof OrderCancelled) {
                orderId = ((OrderCancelled) orderModel).mOrderId;
                reason = "original order is cancelled";
            } else if (orderModel instanceof OrderStrived) {
                orderId = ((OrderStrived) orderModel).mOrderId;
                reason = "original order is strived";
            } else if (orderModel instanceof StriveOrderResult) {
                orderId = ((StriveOrderResult) orderModel).getOrderID();
                reason = "original order is striveOrderResult";
            }
            AnalyticsEvents.trackInterruptScene(extra, orderId, "", 2);
            DriverLogger.getInstance().logFile2("BroadOrderSceneInterrupt interrupt, BroadOrderCache.getBaseOrderModel() is not BroadOrder " + reason + ", order_id:" + orderId);
            return true;
        }

        BroadOrder broadOrder = (BroadOrder) orderModel;
        // Example: a push with token A passes and stores A. A second call with A is interrupted
        // unless extra has broad_order_rebuild set to true, which lets a rebuild reuse the same
        // order.
        if (TextUtil.equalsSafe(broadOrder.mPushToken, lastPushToken) && !extra.getBoolean("broad_order_rebuild", false)) {
            // 重复接受相同的推送
            AnalyticsEvents.trackInterruptScene(extra, broadOrder.mOid, broadOrder.mPushToken, 3);
            DriverLogger.getInstance().logFile2("BroadOrderSceneInterrupt interrupt, same push_token:" + lastPushToken);
            return true;
        }
        lastPushToken = broadOrder.mPushToken;
        return false;
    }

}
