/*
 * Declares a callback with two argument-free outcomes, one for success and one for failure.
 */
package com.didiglobal.service_api.proxy;

public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
