/*
 * Base callback whose only method reports that a view was dismissed.
 */
package com.didi.gsui.orderflow.tripendv2.callback;

public interface BaseCallback {
    void onDismiss();
}
