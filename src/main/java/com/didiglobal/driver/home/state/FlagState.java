/*
 * Holds one public, mutable enabled flag, first set by the constructor.
 */
package com.didiglobal.driver.home.state;

public class FlagState {

    public boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }

}
