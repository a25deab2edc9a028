/*
 * Declares a single yes-or-no availability query that takes no arguments.
 */
package com.didiglobal.service_api.proxy;

public interface AvailabilityService {
   boolean isAvailable();
}
