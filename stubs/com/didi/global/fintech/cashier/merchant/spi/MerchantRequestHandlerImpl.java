/*
 * Stand-in for the global cashier's merchant request handler (the maker's payment pages, not in
 * this program and not served; billing is not rebuilt): the unified payment SDK may hand it a
 * merchant's payment request, and it opens no cashier page, so nothing is paid.
 */
package com.didi.global.fintech.cashier.merchant.spi;

import android.app.Activity;

import org.json.JSONObject;

import global.didi.pay.merchant.processor.MerchantRequestHandler;
import global.didi.pay.merchant.processor.model.MerchantRequestType;
import global.didi.pay.merchantcore.model.DPayRequest;

public class MerchantRequestHandlerImpl implements MerchantRequestHandler {

    @Override
    public void startMerchantRequest(boolean skip, Activity activity, MerchantRequestType type, String outTradeId,
                                     DPayRequest request, JSONObject extras) {
    }
}
