/*
 * Callback that reports one boolean result telling whether an order exists.
 */
package com.didichuxing.driver.orderflow.listener;

public interface ServingCallback {
    void onResult2(boolean hasOrder);
}
