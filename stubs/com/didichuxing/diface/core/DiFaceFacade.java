/*
 * Stand-in for the face SDK's facade (the maker's library, not served): its events go to the
 * app's analytics, its language is the device's.
 */
package com.didichuxing.diface.core;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Collections;
import java.util.Locale;

public final class DiFaceFacade {

    private static final DiFaceFacade INSTANCE = new DiFaceFacade();

    private DiFaceFacade() {
    }

    public static DiFaceFacade getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventId) {
        OmegaSDKAdapter.trackEvent("diface_" + eventId);
    }

    public void trackEvent(String eventId, int errNo) {
        OmegaSDKAdapter.trackEvent("diface_" + eventId, Collections.singletonMap("errno", errNo));
    }

    public String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
