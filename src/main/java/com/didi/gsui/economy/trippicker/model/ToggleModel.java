/*
 * Carries a single on/off flag; the constructor argument always overwrites the false initializer.
 */
package com.didi.gsui.economy.trippicker.model;

public class ToggleModel {
    public boolean enabled = false;

    public ToggleModel(boolean enabled) {
        this.enabled = enabled;
    }
}
