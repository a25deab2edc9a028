/*
 * Declares a single argument-free support query returning a boolean.
 */
package com.didiglobal.service_api.proxy;

public interface SupportService {
    boolean isSupported();
}
