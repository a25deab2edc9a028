/*
 * Callback for trip cancellation, in plain, reason and detail-plus-type forms.
 */
package com.didi.gsui.orderflow.tripend.tripcancel.presenter;

public interface TripCancelCallback {

    void onCancel();

    void onCancelWithReason(String reason);

    void onCancelWithDetail(String detail, String type);

}
