/*
 * Callbacks through which a cashier reports closing with its payment methods and asks its host to
 * launch activities, with or without a result.
 */
package com.didi.global.fintech.cashier.soda.contract;

import android.content.Intent;

import com.didi.global.fintech.cashier.user.model.GPayMethodItem;

import java.util.ArrayList;

public interface ISodaCashierCallback {

    void onCashierClose(boolean isClose, boolean isSuccess, ArrayList<GPayMethodItem> soFar);

    void onCallStartActivity(Intent i);

    void onCallStartActivityForResult(Intent i, int requestCode);
}
