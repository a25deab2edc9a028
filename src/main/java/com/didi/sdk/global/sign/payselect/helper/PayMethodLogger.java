package com.didi.sdk.global.sign.payselect.helper;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a card channel's add-card plan that could not be read (or was empty), with the plan.
 */
public final class PayMethodLogger {

    public static final PayMethodLogger INSTANCE = new PayMethodLogger();

    private PayMethodLogger() {
    }

    public void reportAddCard(String error, String plan) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", error);
        params.put("add_card", plan);
        OmegaSDKAdapter.trackEvent("pay_method_add_card_plan", params);
    }
}
