/*
 * Reports whether an order is currently being served; implementations are loaded through the
 * service factory.
 */
package com.didi.gsui.main.singlemap.orderserving;

public interface OrderServingStatusSource {
    boolean isOrderServing();
}
