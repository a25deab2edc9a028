/*
 * Holds a label's size, limit and text. setSize returns the same instance, so calls to it can be
 * chained.
 */
package com.didi.global.globaluikit.common;

public class LabelConfig {

    private int size;
    private int limit;
    private String label;


    public LabelConfig setSize(int size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public String getLabel() {
        return label;
    }

    public int getLimit() {
        return limit;
    }
}
