/*
 * Runs an order through registered filters in the order they were added and stops at the first
 * whose matches returns true. filterOrder turns that hit into a (filtered, code) pair and reports
 * it through the OrderFilterProxy singleton, which forwards it to the listener found by a service
 * lookup. matchResult walks the same list but returns the hit's own result object instead. Both
 * methods read the one list that addFilter fills, so filters must be added before orders are
 * checked.
 */
package com.didiglobal.driver.order.filter;

import android.util.Pair;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import java.util.ArrayList;

/**
 * 订单过滤管理类
 * 订单依次经过已注册的过滤器，由第一个匹配的过滤器决定结果。
 */
public class OrderFilterManager {

    /**
     * Second element of filterOrder's pair for a null order, which is reported as filtered, as
     * (true, -1).
     */
    public static int CODE_NULL_ORDER = -1;
    /**
     * A filter matched but has no filter type: the result is (true, -2) and no listener is
     * notified.
     */
    public static int CODE_MATCHED_NO_VALUE = -2;
    /**
     * No filter matched, or none is registered: the result is (false, -3).
     */
    public static int CODE_NO_MATCH = -3;

    /**
     * Raw-typed list, so each filter's matches is called unchecked with whatever object is passed
     * in.
     */
    private ArrayList<OrderFilter> filters = new ArrayList<>();

    public OrderFilterManager() {
    }

    /**
     * Rejects null so the loops never meet a null filter; adding the same filter twice is allowed
     * and it is then checked twice.
     */
    public synchronized boolean addFilter(OrderFilter filter) {
        if (filter == null) {
            return false;
        }
        return filters.add(filter);
    }

    /**
     * 过滤订单规则
     *
     * @param order 订单信息
     * @return boolean 是否过滤，Integer-过滤类型
     */
    @SuppressWarnings("unchecked")
    public Pair<Boolean, Integer> filterOrder(BroadOrder order) {
        if (order == null) {
            return Pair.create(true, CODE_NULL_ORDER);
        }

        // The log comes before the empty check, so every non-null order is logged even with no
        // filters.
        DriverLogger.getInstance().logFile2("isFilterOrder OrderId:" + order.mOid);

        if (filters.size() <= 0) {
            return Pair.create(false, CODE_NO_MATCH);
        }
        for (OrderFilter filter: filters) {
            //如果过滤有匹配，不进行后面的匹配
            if (filter.matches(order)) {
                // The listener is told only when the match has a type, and before the pair is
                // returned to the caller.
                if (filter.getFilterType() != null) {
                    //通知过滤结果
                    OrderFilterProxy.getInstance().onOrderFiltered(order, filter.getFilterType().getValue());
                }
                // Example: a matching filter whose type has value 3 gives (true, 3); one whose
                // getFilterType is null gives (true, -2).
                return Pair.create(true, filter.getFilterType() != null ? filter.getFilterType().getValue() : CODE_MATCHED_NO_VALUE);
            }
        }

        return Pair.create(false, CODE_NO_MATCH);
    }

    /**
     * Same first-match walk as filterOrder, with no logging or notification; returns null both
     * when nothing matches and when the matching filter's result is null.
     */
    @SuppressWarnings("unchecked")
    public Object matchResult(FilterOrder order) {
        if (filters.size() <= 0) {
            return null;
        }

        for (OrderFilter filter : filters) {
            if (filter.matches(order)) {
                return filter.getResult();
            }
        }

        return null;
    }

}
