/*
 * Declares handing an ActionCallback to an implementation that dispatches it.
 */
package com.didiglobal.service_api.proxy;

public interface CallbackDispatcher {
    void dispatch(ActionCallback callback);
}
