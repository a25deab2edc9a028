package com.didi.payment.base.tracker;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Map;

/** The wallet's event tracker: it hands the wallet's and the cashier's events to the app's analytics. */
public final class FinOmegaSDK {

    private FinOmegaSDK() {
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDKAdapter.trackEvent(eventId, attrs);
    }
}
