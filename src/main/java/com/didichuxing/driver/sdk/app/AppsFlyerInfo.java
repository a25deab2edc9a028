package com.didichuxing.driver.sdk.app;

import com.didichuxing.foundation.services.ServiceFactory;

/**
 * Forwards to the AttributionService that the registry lists. Without one, getUid returns null.
 */
public final class AppsFlyerInfo {

    private final AttributionService delegate = ServiceFactory.load(AttributionService.class).get();

    private AppsFlyerInfo() {
    }

    public static AppsFlyerInfo getInstance() {
        return Holder.INSTANCE;
    }

    public String getUid() {
        return delegate != null ? delegate.getAppsFlyerUid() : null;
    }

    private static final class Holder {
        static final AppsFlyerInfo INSTANCE = new AppsFlyerInfo();
    }
}
