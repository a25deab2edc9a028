/*
 * Declares readiness and availability queries plus a reset for a toggle.
 */
package com.didiglobal.service_api.toggle;

public interface Toggle {

    boolean isReady();

    boolean isAvailable();

    void reset();

}
