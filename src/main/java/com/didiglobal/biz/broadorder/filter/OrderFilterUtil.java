package com.didiglobal.biz.broadorder.filter;

import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.OrderFilterProxy;

import java.math.BigInteger;

/**
 * Logs a broad order's passage through a filter stage (a DriverOrderFilterType: the order came,
 * was grabbed, was taken by another driver...) to the order filter listener.
 */
public final class OrderFilterUtil {

    private OrderFilterUtil() {
    }

    /**
     * @return the filter type that was logged for the order, or null for an order without an id
     */
    public static BigInteger filter(BroadOrder order, int filterType) {
        if (order == null || order.mOid == null) {
            return null;
        }
        OrderFilterProxy.getInstance().onOrderFiltered(order, filterType);
        return BigInteger.valueOf(filterType);
    }
}
