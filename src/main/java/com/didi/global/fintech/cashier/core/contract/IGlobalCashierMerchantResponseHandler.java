/*
 * Single handler given a context, a boxed Integer reason that may be null, a redirect URL and
 * params.
 */
package com.didi.global.fintech.cashier.core.contract;

import android.content.Context;

public interface IGlobalCashierMerchantResponseHandler {
    void onHandle(Context context, Integer reason, String redirectUrl, String params);
}
