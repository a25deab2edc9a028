package com.didichuxing.driver.sdk.app;

/**
 * The install attribution service, which knows the id that attribution gave this install.
 */
public interface AttributionService {

    String getAppsFlyerUid();
}
