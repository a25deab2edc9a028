/*
 * Callback pair with one method called when something is turned on and one when it is turned off.
 */
package com.didichuxing.comp.telecom.biz.util;

public interface ToggleListener {

    void onEnable();

    void onDisable();
}
