/*
 * Mutable pair of flag and count, defaulting to false and 0.
 */
package com.didiglobal.driver.comp.safetoolkit.holder;

public class ViewState {
    public boolean enabled;
    public int count;
}
