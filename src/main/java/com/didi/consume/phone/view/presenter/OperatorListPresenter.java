/*
 * Presenter for the operator list screen. It captures the order type from the launching intent
 * once at construction and reports it to the tracker on demand. It loads the operator list for a
 * given order type, country and amount through the phone RPC service. Results follow the same
 * pattern: dismiss the loading dialog, then either show the list or toast and notify the view of
 * failure.
 */
package com.didi.consume.phone.view.presenter;

import android.app.Activity;

import com.didi.consume.base.ConsumeTracker;
import com.didi.consume.base.PhoneRpcService;
import com.didi.consume.phone.model.CsOperatorListResp;
import com.didi.consume.phone.view.contract.OperatorListContract;
import com.didi.payment.commonsdk.widget.WalletToastNew;
import com.didi.payment.wallet.global.wallet.contract.WalletLoadingContract;
import com.didichuxing.foundation.rpc.k;
import com.didiglobal.driver.au.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OperatorListPresenter implements OperatorListContract.OperatorListActions {
    private Activity activity;
    private OperatorListContract.OperatorListView view;
    private WalletLoadingContract loadingContract;
    private PhoneRpcService service;
    /**
     * Read from the intent in the constructor. It is distinct from the orderType parameter of
     * loadOperatorList.
     */
    private int orderType = -1;

    public OperatorListPresenter(Activity activity, OperatorListContract.OperatorListView view, WalletLoadingContract contract) {
        this.activity = activity;
        this.view = view;
        this.loadingContract = contract;
        service = PhoneRpcService.getInstance(activity);
        orderType = activity.getIntent().getIntExtra("order_type", -1);

    }

    @Override
    public void reportOrderType(int ordertype) {
        // Reports only when the argument is 0, but the value sent comes from the intent field. For
        // example, an argument of 0 with intent order_type 1 reports 1, and with intent 2 it
        // reports 0.
        if (ordertype == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_type", orderType == 1 ? 1 : 0);
            ConsumeTracker.trackOperatorListOrderType(map);
        }
    }

    @Override
    public void loadOperatorList(int orderType, String countryId, String amount) {
        loadingContract.showLoadingDialog();
        // The orderType parameter shadows the field, so the request uses the caller's value, not
        // the intent's.
        service.getOperatorList(orderType, countryId, amount, new k.a_2() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes a CsOperatorListResp result; any other type throws
                // ClassCastException.
                handleOperatorResponse((CsOperatorListResp) result);
            }

            public void handleOperatorResponse(CsOperatorListResp response) {
                loadingContract.dismissLoadingDialog();
                // Null means server busy. errno 0 passes the whole response to the view, and any
                // other errno shows errmsg.
                if (response == null) {
                    WalletToastNew.showFailedMsg(activity, activity.getResources().getString(R.string.one_payment_global_net_toast_serverbusy));
                    view.onRequestFailed();
                } else if (response.errno == 0) {
                    view.showOperatorList(response);
                } else {
                    WalletToastNew.showFailedMsg(activity, response.errmsg);
                    view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network or IO failure: dismiss the dialog and show the connection-error toast.
                loadingContract.dismissLoadingDialog();
                WalletToastNew.showFailedMsg(activity, activity.getResources().getString(R.string.one_payment_global_net_toast_connectionerror));
                view.onRequestFailed();
            }
        });
    }
}
