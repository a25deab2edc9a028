/*
 * Loads the detail of one order for the carpool cash-bill fragment and tells the view what to
 * show. The order id comes from the params_oid entry of the restored state, which also triggers
 * the first load, and later loads such as retries reuse the stored id. While a request is in
 * flight the bottom bar is disabled, and finishLoading re-enables it on both success and error,
 * stopping the retry animation and releasing the map.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills.presenter2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.gsui.api.IndividualBillApi;
import com.didi.gsui.orderflow.orderrunning.cashbills.view.CarpoolCashBillsFragment;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.model.NTripDetailResponse;
import com.didichuxing.driver.orderflow.tripend.pojo.OrderDetail;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public final class CarpoolCashBillsPresenter extends PresenterGroup<CarpoolCashBillsFragment> {

    private String orderId;

    public CarpoolCashBillsPresenter(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        orderId = savedInstanceState == null ? null : savedInstanceState.getString("params_oid");
        loadOrderDetail(true);
    }

    /**
     * When isFirst is true, the hosting activity is attached to OrderServingClient, so context
     * must be an Activity for that cast. An empty or null id makes the call a no-op and leaves the
     * bottom bar as it was.
     */
    public void loadOrderDetail(boolean isFirst) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (isFirst) {
            OrderServingClient.attachActivity((Activity) context);
        }
        view.setBottomBarEnabled(false);
        new IndividualBillApi().fetchIndividualBill(orderId, new ResponseListener<NTripDetailResponse>() {
            @Override
            public void onSuccess(String s, NTripDetailResponse response) {
                finishLoading();
                // A missing response, data or orderDetail is treated the same as a network error.
                OrderDetail orderDetail = response == null || response.data == null ? null : response.data.orderDetail;
                if (orderDetail != null) {
                    view.showOrderDetail(orderDetail);
                } else {
                    view.showNetError();
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                finishLoading();
                view.showNetError();
            }
        });
    }

    private void finishLoading() {
        view.stopRetryAnimation();
        view.setBottomBarEnabled(true);
        OrderServingClient.releaseMap();
    }
}
