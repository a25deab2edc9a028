/*
 * Dispatches work identified by a single domain string.
 */
package com.didiglobal.service_api.bridge;

public interface Dispatcher {
    void dispatch(String domain);
}
