/*
 * Immutable holder for one boolean: the class and field are final, and the value is read only
 * through getEnabled.
 */
package com.didiglobal.driver.base.holder;

public final class BooleanValueHolder {

    private final boolean enabled;

    public BooleanValueHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
