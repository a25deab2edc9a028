/*
 * Declares a single argument-free refresh action.
 */
package com.didiglobal.service_api.proxy;

public interface Refreshable {
    void refresh();
}
