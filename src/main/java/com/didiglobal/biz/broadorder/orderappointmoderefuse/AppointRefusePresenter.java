package com.didiglobal.biz.broadorder.orderappointmoderefuse;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.biz.broadorder.base.refuse.BaseRefusePresenter;
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker;
import com.didiglobal.biz.broadorder.orderrefused.OrderRefusedPresenter;
import com.didiglobal.biz.broadorder.vm.OrderRefusePageAction;
import com.didiglobal.driver.biz.car.CarStatusManager;

/**
 * Shared refuse-result logic. It uses a cached deal rate when one exists, otherwise it requests
 * one, and it maps the two exit buttons to a quit action in params.
 */
public abstract class AppointRefusePresenter extends BaseRefusePresenter<AppointRefuseView> {

    AppointRefusePresenter(Context context, Bundle params) {
        super(context, params);
    }

    @Override
    protected void onCreate(Bundle params) {
        // A cached rate is used once. The order id is read before the rate is delivered, and the
        // cache is then cleared so a later page makes a request.
        if (OrderRefusedPresenter.Companion.getDealRate() != null) {
            readOrderId(params);
            onDealRate(OrderRefusedPresenter.Companion.getDealRate());
            OrderRefusedPresenter.Companion.setDealRate(null);
            return;
        }
        super.onCreate(params);
    }

    @Override
    public String parseOrderId(Bundle params) {
        return params != null ? params.getString("oid") : null;
    }

    /**
     * Ends the shift before refreshing. With null params the refresh carries no quit action.
     */
    void goOffline(int stopState) {
        CarStatusManager.getInstance().endOff(stopState);
        if(arguments != null) {
            arguments.putString("params_order_refuse_page_quit_action", OrderRefusePageAction.GO_OFFLINE.name());
        }
        view.refreshOrder(arguments);
        BroadOrderTracker.trackDeclineResultOffline(orderId);
    }

    void keepDriving() {
        if(arguments != null) {
            arguments.putString("params_order_refuse_page_quit_action", OrderRefusePageAction.KEEP_DRIVING.name());
        }
        view.refreshOrder(arguments);
        BroadOrderTracker.trackDeclineResultContinue(orderId);
    }
}
