/*
 * Presenter for the default phone number screen. It reads the launch extras from the hosting
 * activity's intent, shows an optional activity link and reports the order type to the tracker. It
 * then requests the default phone number for a recharge amount and passes the result to the view.
 * The loading dialog is shown before each request and dismissed in every callback branch.
 * loadIntentExtras must run before openActivityUrl, because activityUrl is only set there.
 */
package com.didi.consume.phone.view.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.consume.base.ConsumeTracker;
import com.didi.consume.base.PhoneRpcService;
import com.didi.consume.phone.model.CsDefaultPhoneNumberResp;
import com.didi.consume.phone.view.contract.DefaultPhoneContract;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.commonsdk.widget.WalletToastNew;
import com.didi.payment.wallet.global.wallet.contract.WalletLoadingContract;
import com.didichuxing.foundation.rpc.k;
import com.didiglobal.driver.au.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DefaultPhonePresenter implements DefaultPhoneContract.DefaultPhoneActions {
    private Activity activity;
    private DefaultPhoneContract.DefaultPhoneView view;
    private WalletLoadingContract loadingContract;
    private PhoneRpcService service;
    private int orderType;
    /**
     * Set only when both link extras are non-empty; otherwise it stays null and openActivityUrl
     * passes null to the browser.
     */
    private String activityUrl;

    public DefaultPhonePresenter(Activity activity, DefaultPhoneContract.DefaultPhoneView view, WalletLoadingContract contract) {
        this.activity = activity;
        this.view = view;
        this.loadingContract = contract;
        service = PhoneRpcService.getInstance(activity);
    }

    @Override
    public void loadIntentExtras() {
        Intent intent = activity.getIntent();
        String linkUrl = intent.getStringExtra("activity_url");
        String linkStr = intent.getStringExtra("activity_text");
        // Both extras are required, so link text is never shown without a URL to open.
        if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(linkStr)) {
            activityUrl = linkUrl;
            view.showActivityText(linkStr);
        }
        // Falls back to -1 when the launching intent carries no order_type.
        orderType = intent.getIntExtra("order_type", -1);
        Map<String, Object> map = new HashMap<>();
        // The tracker only sees two values: 1 stays 1, and anything else (including the
        // missing-extra -1, or 2) is reported as 0.
        map.put("order_type", orderType == 1 ? 1 : 0);
        ConsumeTracker.trackDefaultPhoneOrderType(map);
    }

    @Override
    public void requestDefaultPhone(int recharge_amount) {
        // Each callback path dismisses this dialog, so adding a new branch without dismissing it
        // would leave the dialog stuck.
        loadingContract.showLoadingDialog();
        service.getDefaultPhoneNumber(recharge_amount, new k.a_2() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the service delivers a CsDefaultPhoneNumberResp; any other type
                // throws ClassCastException here.
                handleResponse((CsDefaultPhoneNumberResp) result);
            }

            public void handleResponse(CsDefaultPhoneNumberResp data) {
                loadingContract.dismissLoadingDialog();
                // A null body is treated as a busy server. errno 0 means success, and any other
                // errno shows the server's own errmsg.
                if (data == null) {
                    WalletToastNew.showFailedMsg(activity, activity.getResources().getString(R.string.one_payment_global_net_toast_serverbusy));
                    view.onRequestFailed();
                } else if (data.errno == 0) {
                    view.showDefaultPhone(data.data);
                } else {
                    WalletToastNew.showFailedMsg(activity, data.errmsg);
                    view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(IOException e) {
                loadingContract.dismissLoadingDialog();
                // Transport failures get a connection-error toast, distinct from the server-busy
                // one used for a null body.
                WalletToastNew.showFailedMsg(activity, activity.getResources().getString(R.string.one_payment_global_net_toast_connectionerror));
                view.onRequestFailed();
            }
        });
    }

    @Override
    public void openActivityUrl() {
        WebBrowserUtil.startInternalWebActivity(activity, activityUrl, "");
    }
}
