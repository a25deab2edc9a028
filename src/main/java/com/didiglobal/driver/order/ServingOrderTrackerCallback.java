/*
 * Handles an order-detail response for ServingOrderTracker. When errno is 0 and data is present, a
 * returned current order may clear the tracker's order if it is finished, and no current order
 * clears it outright. Errors and missing data leave the tracker's order untouched.
 */
package com.didiglobal.driver.order;

import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailTemData;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

class ServingOrderTrackerCallback implements ResponseListener<OrderDetailTemData> {

    ServingOrderTracker tracker;

    ServingOrderTrackerCallback(ServingOrderTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(String tag, OrderDetailTemData data) {
        if (data == null) return;
        if (data.getErrno() == 0 && data.getErrno() == 0) {
            if (data.data != null) {
                NOrderInfo ord = data.data.mCurOrder;
                if (ord != null) {
                    tracker.clearCurrentIfFinished(ord);
                } else {
                    tracker.setCurrentOrder(null);
                }
            }
        }
    }

    @Override
    public void onError(String requestId, NBaseResponse error) {}
}
