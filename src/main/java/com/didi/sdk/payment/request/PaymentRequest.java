/*
 * Mutable holder for the parameters of one payment request; each setter stores its argument as
 * given, with no null or range check.
 */
package com.didi.sdk.payment.request;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class PaymentRequest {

    /**
     * Starts true, unlike Java's false default for booleans.
     */
    private boolean cancelable = true;

    /**
     * Also starts true rather than the boolean default of false.
     */
    private boolean showLoading = true;

    private String orderId;
    private String token;
    private Activity activity;
    private String channel;
    private String callbackUrl;
    /**
     * Stays 0 until setRequestCode is called.
     */
    private int requestCode;
    private Fragment fragment;
    /**
     * Stays 0 until setFlags is called; the int is stored unchanged.
     */
    private int flags;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
