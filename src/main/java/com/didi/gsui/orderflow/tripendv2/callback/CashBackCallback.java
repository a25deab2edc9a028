/*
 * Cash-back callback that adds nothing to the inherited dismissal method.
 */
package com.didi.gsui.orderflow.tripendv2.callback;

public interface CashBackCallback extends BaseCallback {
}
