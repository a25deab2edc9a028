/*
 * Holds one mutable text string for a label, set on construction.
 */
package com.didiglobal.driver.home.state.holder;

public class PageLabel {
    public String text;

    public PageLabel(String text) {
        this.text = text;
    }
}
