/*
 * Immutable holder of one expanded flag, set at construction and only read afterward.
 */
package com.didiglobal.driver.home.state;

public final class ExpandFlag {

    private final boolean expanded;

    public ExpandFlag(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean getExpanded() {
        return expanded;
    }
}
