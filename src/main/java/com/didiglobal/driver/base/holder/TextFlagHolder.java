/*
 * Pairs a String text with a boolean enabled flag, both public and mutable.
 */
package com.didiglobal.driver.base.holder;

public class TextFlagHolder {

    public String text;
    public boolean enabled;

    public TextFlagHolder(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
