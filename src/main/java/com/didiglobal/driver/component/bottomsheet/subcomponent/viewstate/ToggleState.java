/*
 * Holds a single enabled flag that starts true and changes only through setEnabled, which
 * overwrites it unconditionally.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate;

public final class ToggleState {
    private boolean enabled = true;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
