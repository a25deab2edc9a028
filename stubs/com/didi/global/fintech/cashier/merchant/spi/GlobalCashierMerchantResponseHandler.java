/*
 * Stand-in for the merchant side of the maker's cashier (not in this program, not served): after a
 * payment the merchant's answer may name a page to go on to, which opens.
 */
package com.didi.global.fintech.cashier.merchant.spi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierMerchantResponseHandler;
import com.didichuxing.driver.sdk.app.ActivityHelper;

public class GlobalCashierMerchantResponseHandler implements IGlobalCashierMerchantResponseHandler {

    @Override
    public void onHandle(Context context, Integer reason, String redirectUrl, String params) {
        if (!TextUtils.isEmpty(redirectUrl)) {
            ActivityHelper.getInstance().openPage(context, redirectUrl);
        }
    }
}
