/*
 * Turns each payment-method change callback into an in-process local broadcast with action
 * "action_modify_payment_method", for any receivers registered with LocalBroadcastManager.
 */
package com.didiglobal.driver.gsui.more.settings.flutter;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.driver_uni_business.uniapi.pay.api.PaymentChangedHandler;

public final class ModifyPaymentMethodListener implements PaymentChangedHandler {
    @Override
    public void onPaymentMethodChanged() {
        Intent intent = new Intent("action_modify_payment_method");
        LocalBroadcastManager.getInstance(ContextProvider.Companion.getContext()).sendBroadcast(intent);
    }
}
