/*
 * Sends the end-charge request for one order and reports the outcome to a ServingResultCallback.
 * requestEndCharge resolves the order through OrderManager and records an arrival event before
 * calling OrderNetClient.endCharge. The listener always hides the loading view first. A response
 * with errno 0 goes to finishOrder, which hands a Bundle to the callback, sends a local
 * "action_end_charge_success" broadcast and triggers the charge and info uploads. Errors, a null
 * response or a nonzero errno go to notifyFailure.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.IOrderServingCallbacks;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public class EndChargeRequester {

    private Activity activity;
    private IOrderServingCallbacks.ServingResultCallback callback;

    /**
     * Set by requestEndCharge before the network call; the listener and finishOrder later read its
     * order and travel ids from it.
     */
    private NOrderInfo order;

    public EndChargeRequester(Activity activity, IOrderServingCallbacks.ServingResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestEndCharge(final String oid) {
        // A blank oid or missing activity returns at once, without a request and without a
        // callback.
        if (TextUtil.isBlank(oid) || activity == null) {
            return;
        }
        order = OrderManager.getInstance().getOrder(oid);
        // An oid unknown to OrderManager also ends here without a callback.
        if (order == null) {
            return;
        }
        AnalyticsEvents.trackSdpaArrival(oid);
        OrderNetClient client = new OrderNetClient();
        client.endCharge(oid, new ResponseListener<NOrderEndChargeResponse>() {

            @Override
            public void onError(String tag, NBaseResponse rsp) {
                OrderStatusHelper.hideLoading();
                notifyFailure(rsp);
                AnalyticsEvents.trackTravelEvent("gopick_dEndCharge_fail",
                        order.mOrderId, order.mTravelId);
            }

            @Override
            public void onSuccess(String tag, NOrderEndChargeResponse rsp) {
                OrderStatusHelper.hideLoading();
                // Success needs a non-null response with errno 0; for example, errno 1 goes to the
                // callback's onError with that response.
                if (rsp != null && rsp.getErrno() == 0) {
                    finishOrder(rsp);
                } else {
                    notifyFailure(rsp);
                }
                // This event is tracked after every onSuccess call, including ones that ended in
                // notifyFailure.
                AnalyticsEvents.trackTravelEvent("gopick_dEndCharge_success",
                        order.mOrderId, order.mTravelId);
            }
        });
    }

    /**
     * rsp may be null when the server answered without a body, and it is passed on as is.
     */
    private void notifyFailure(NBaseResponse rsp) {
         if (callback != null) {
             callback.onError(rsp);
         }
    }

    private void finishOrder(NOrderEndChargeResponse rsp) {
        DriverLogger.getInstance().logFile2("> go finish order");

        Bundle data = new Bundle();
        data.putSerializable("params_end_charge_response", rsp);
        // redirect_page is copied from the response, so the receiver of the Bundle can choose the
        // next page without unpacking the serialized response.
        data.putInt("params_redirect_page", rsp.redirect_page);
        data.putString("params_oid", order.mOrderId);
        if (callback != null) {
            callback.onResult(data);
        }
        Intent intent = new Intent("action_end_charge_success");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
        ChargeManager.getInstance().uploadManual();
        CollectInfoManager.getInstance().instantUpload();
    }

}
