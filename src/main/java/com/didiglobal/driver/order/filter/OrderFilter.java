package com.didiglobal.driver.order.filter;

import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;

/**
 * 订单过滤规则
 *
 * @param <T> 过滤的数据
 * @param <R> 过滤出来的筛选结果
 */
public interface OrderFilter<T, R> {

    /**
     * The manager stops at the first filter that returns true here.
     */
    boolean matches(T data);

    DriverOrderFilterType getFilterType();

    R getResult();
}
