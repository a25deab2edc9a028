/*
 * Base for refuse-page presenters: it reads the order id from the bundle, requests the reject deal
 * rate for it and hands the result to the subclass. The subclass supplies parseOrderId, onDealRate
 * and onResponseError, and the view supplies the loading and close calls. If the group is no
 * longer attached when the reply arrives, the page closes with refreshOrder(null) instead of
 * calling the subclass.
 */
package com.didiglobal.biz.broadorder.base.refuse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didiglobal.biz.broadorder.push.OrderRequest;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * Refuse presenter base implement class, it provide some common methods.
 */
public abstract class BaseRefusePresenter<V extends RefuseView> extends PresenterGroup<V> implements OrderDataCallback {

    /**
     * Set only by readOrderId; when null or empty, onCreate sends no request.
     */
    protected String orderId;

    public BaseRefusePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        readOrderId(bundle);
        // With no order id the page closes at once, without showing loading.
        if (TextUtils.isEmpty(orderId)) {
            this.view.refreshOrder(null);
            return;
        }
        this.view.showLoading();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.sendRejectMessage(this.orderId, new ResponseListener<NAssignDealRate>() {
            @Override
            public void onError(String str, NBaseResponse nBaseResponse) {
                // hideLoading runs before the attach check, so each reply undoes the earlier
                // showLoading.
                view.hideLoading();
                if (!isGroupAttached()) {
                    view.refreshOrder(null);
                    return;
                }

                onResponseError(nBaseResponse);
            }

            @Override
            public void onSuccess(String str, NAssignDealRate nAssignDealRate) {
                view.hideLoading();
                if (!isGroupAttached()) {
                    view.refreshOrder(null);
                    return;
                }

                onDealRate(nAssignDealRate);
            }
        });
    }

    /**
     * Store order id.
     *
     * @param bundle the bundle the order id is read from.
     */
    protected void readOrderId(Bundle bundle) {
        orderId = parseOrderId(bundle);
    }
}
