/*
 * Native event-posting operations that Flutter invokes through EventbusUniNative.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.eventbus.host;

public interface EventbusUniApi {
    void postEvent(String key);

    void postEventWithModelString(String key, String modelString);
}
