/*
 * Declares a single argument-free readiness query.
 */
package com.didiglobal.service_api.proxy;

public interface ReadyService {
   boolean isReady();
}
