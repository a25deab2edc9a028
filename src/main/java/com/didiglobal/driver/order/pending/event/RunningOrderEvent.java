package com.didiglobal.driver.order.pending.event;

/**
 * 查询待服务订单事件
 */
public class RunningOrderEvent {
}
