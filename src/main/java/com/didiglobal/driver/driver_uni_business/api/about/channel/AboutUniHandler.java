/*
 * Operations the About channels forward: one event trigger and two string queries.
 */
package com.didiglobal.driver.driver_uni_business.api.about.channel;

public interface AboutUniHandler {
    void triggerSystemEvent();
    String getAppType();
    String getAppVersion();
}
