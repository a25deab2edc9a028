/*
 * Declares a single notification that a screen has been shown.
 */
package com.didiglobal.service_api.proxy;

public interface ScreenAware {
    void onScreenShown();
}
