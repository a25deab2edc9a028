/*
 * Declares a single no-argument start operation.
 */
package com.didiglobal.service_api.bridge;

public interface Startable {

    void start();
}
