/*
 * Process-wide static state for rating: an enabled flag for the blacklist passenger feature, the
 * order ids rated this session, the order being rated, and a trip-end BlackListLabel.
 */
package com.didi.gsui.orderflow.rating;

import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo;

import java.util.HashMap;

/**
 * 专车订单评价状态保存
 */
public class RatingState {

    private static boolean enabled;
    /**
     * Used as a set: only the keys are read, and every stored value is null.
     */
    private static HashMap<String, Object> ratedOrderIds = new HashMap();
    private static String currentOrderId;
    private static TripEndInfo.BlackListLabel tripEndCallback;

    /**
     * 初始化
     */
    public static void init(TripEndInfo.BlackListLabel callback, boolean enabled) {
        // Resets first, so rated ids and the current order from an earlier session are dropped.
        reset();
        RatingState.enabled = enabled;
        tripEndCallback = callback;
    }

    /**
     * 黑名单乘客状态开关
     */
    public static boolean isEnabled() {
        return RatingState.enabled;
    }

    /**
     * 记录已评价的订单
     */
    public static void markRated(String orderId) {
        // Marking the same id again leaves the map unchanged.
        RatingState.ratedOrderIds.put(orderId, null);
    }

    /**
     * set、get当前评价的订单
     */
    public static void setCurrentOrderId(String orderId) {
        currentOrderId = orderId;
    }

    public static String getCurrentOrderId() {
        return currentOrderId;
    }

    /**
     * 查询当前订单是否已评论过
     */
    public static boolean isRated(String orderId) {
        return RatingState.ratedOrderIds.containsKey(orderId);
    }

    public static TripEndInfo.BlackListLabel getTripEndCallback() {
        return tripEndCallback;
    }

    /**
     * Restores every field to its initial empty state.
     */
    public static void reset() {
        RatingState.enabled = false;
        tripEndCallback = null;
        ratedOrderIds.clear();
        RatingState.currentOrderId = null;
    }

}
