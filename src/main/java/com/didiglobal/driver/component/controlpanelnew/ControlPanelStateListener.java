/*
 * Callback that receives a new panel state as one int.
 */
package com.didiglobal.driver.component.controlpanelnew;

public interface ControlPanelStateListener {
    void onStateChanged(int state);
}
