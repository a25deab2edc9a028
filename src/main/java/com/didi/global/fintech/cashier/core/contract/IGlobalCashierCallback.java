/*
 * Host callback to start an activity, optionally for a result, and to close with an int reason.
 */
package com.didi.global.fintech.cashier.core.contract;

import android.content.Intent;

public interface IGlobalCashierCallback {

    void onCallStartActivity(Intent intent);

    void onCallStartActivityForResult(Intent intent, int requestCode);

    void onClose(int reason);

}
