/*
 * Callback contract that receives an order id through onOrderEvent.
 */
package com.didiglobal.biz.broadorder.push;

public interface OrderEventListener {
    void onOrderEvent(String orderId);
}
