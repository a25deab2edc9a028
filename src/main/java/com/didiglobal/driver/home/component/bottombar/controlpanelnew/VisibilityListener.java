/*
 * Callback that receives a new visibility value as a plain int.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew;

public interface VisibilityListener {
    void onVisibilityChanged(int visibility);
}
