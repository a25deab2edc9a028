/*
 * Defines the callback that receives an order together with the integer filter type that caught
 * it.
 */
package com.didiglobal.driver.order.filter;

import com.didiglobal.driver.order.broad.model.BroadOrder;

/**
 * 订单过滤后的信息监听器
 */
public interface OrderFilterListener {

    void onOrderFiltered(BroadOrder order, int filterType);
}
