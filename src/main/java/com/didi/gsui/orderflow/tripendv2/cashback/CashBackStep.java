package com.didi.gsui.orderflow.tripendv2.cashback;

/**
 * 标记接口
 */
public interface CashBackStep {
}
