/*
 * Drives the appointment-mode refuse page: it gets the reject deal rate for an order, fills the
 * view from it, and ends the page with a quit action. onCreate either reuses a deal rate already
 * held by OrderRefusedPresenter's companion and clears it after one use, or falls back to the base
 * class request. Both paths end in onDealRate or onResponseError. Every failure path calls
 * refreshOrder(null), while goOffline and keepDriving first write a quit action into the arguments
 * bundle.
 */
package com.didiglobal.biz.broadorder.auorderappointmoderrefuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didiglobal.biz.broadorder.base.refuse.BaseRefusePresenter;
import com.didiglobal.biz.broadorder.orderrefused.OrderRefusedPresenter;
import com.didiglobal.biz.broadorder.vm.OrderRefusePageAction;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;

class AppointRefusePresenter extends BaseRefusePresenter<AppointRefuseView> {

    AppointRefusePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Use the already loaded deal rate if there is one, then clear it
        if (OrderRefusedPresenter.Companion.getDealRate() != null) {
            // readOrderId runs first so orderId is set on this path too, as the base onCreate
            // would set it, even though no request is sent.
            readOrderId(bundle);
            onDealRate(OrderRefusedPresenter.Companion.getDealRate());
            // Clearing the companion value makes it single-use, so the next page created goes
            // through the base request instead.
            OrderRefusedPresenter.Companion.setDealRate(null);
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public String parseOrderId(Bundle bundle) {
        // A null bundle gives a null orderId, which the base onCreate treats as empty and closes
        // the page.
        return bundle != null ? bundle.getString("oid") : null;
    }

    @Override
    public void onResponseError(NBaseResponse nBaseResponse) {
        // Shows the server's message when a response exists, otherwise a local network error
        // string; either way the page then closes with no quit action.
        if (nBaseResponse != null) {
            ToastUtils.showLongToast(nBaseResponse.getErrmsg());
        } else {
            ToastUtils.showLongResToast(R.string.driver_sdk_local_err_network);
        }
        view.refreshOrder(null);
    }

    @Override
    public void onDealRate(NAssignDealRate nAssignDealRate) {
        if (nAssignDealRate == null) {
            view.refreshOrder(null);
        } else {
            if (nAssignDealRate.getErrno() == 0) {
                // The rate is shown only when the title is non-blank and the rate is zero or more;
                // a rate of -1, for example, closes the page instead.
                if (!(TextUtil.isBlank(nAssignDealRate.mRejectTitle) || nAssignDealRate.mRejectDealRate < 0)) {
                    view.setRefuseDetail(nAssignDealRate.mRejectTitle);

                    if (nAssignDealRate.mShowRateFlag == 1) {
                        // The rate is passed as text, e.g. 85 becomes "85"; a flag of 1 makes the
                        // fragment show it, and any other value hides it.
                        view.setDealRate("" + nAssignDealRate.mRejectDealRate, true);
                    } else {
                        view.setDealRate("" + nAssignDealRate.mRejectDealRate, false);
                    }

                    if (nAssignDealRate.buttonInfo != null) {
                        view.applyDealRateInfo(nAssignDealRate.buttonInfo);
                    }

                    view.setContent(nAssignDealRate.mRejectDes);

                    // The local broadcast carries only this action and is sent only after a valid
                    // rate has been applied to the view.
                    Intent intent = new Intent("action.get.dayinfo");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    view.refreshOrder(null);
                }
            } else {
                view.refreshOrder(null);
            }
        }
    }

    void goOffline(int type) {
        // The off state is ended with the given type before the page closes; the fragment passes 1
        // from the button and 0 from the countdown.
        CarStatusManager.getInstance().endOff(type);

        // The assignment does not copy, so the quit action is written into the presenter's own
        // arguments bundle.
        Bundle bundle = arguments;
        if (bundle != null) {
            // When arguments is null, refreshOrder still runs with null and the page closes
            // without a quit action.
            bundle.putString("params_order_refuse_page_quit_action", OrderRefusePageAction.GO_OFFLINE.name());
        }
        view.refreshOrder(bundle);
    }

    void keepDriving() {
        Bundle bundle = arguments;
        if (bundle != null) {
            bundle.putString("params_order_refuse_page_quit_action", OrderRefusePageAction.KEEP_DRIVING.name());
        }
        view.refreshOrder(bundle);
    }
}
