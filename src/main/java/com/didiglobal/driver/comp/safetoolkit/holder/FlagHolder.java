/*
 * Mutable box for one boolean flag, writable after construction.
 */
package com.didiglobal.driver.comp.safetoolkit.holder;

/**
 * 用于标记一些可能会改变的状态
 */
public class FlagHolder {
    public boolean selected = false;
    public FlagHolder(boolean selected) {
        this.selected = selected;
    }
}
