package com.didi.consume.base;

import com.didi.payment.base.tracker.FinOmegaSDK;

import java.util.Map;

/** The top-up pages' tracking: each page's events with their attributes. */
public final class ConsumeTracker {

    private ConsumeTracker() {
    }

    /** The default phone page, shown for an order type. */
    public static void trackDefaultPhoneOrderType(Map<String, Object> attrs) {
        FinOmegaSDK.trackEvent("ibt_didipay_topup_default_phone_sw", attrs);
    }

    /** The operator list page, shown for an order type. */
    public static void trackOperatorListOrderType(Map<String, Object> attrs) {
        FinOmegaSDK.trackEvent("ibt_didipay_topup_operator_list_sw", attrs);
    }
}
